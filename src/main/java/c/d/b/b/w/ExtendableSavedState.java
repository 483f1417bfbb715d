/*
 * Holds a view's saved state plus a map from string keys to Bundles, and carries both across a
 * Parcel. writeToParcel writes the parent state, then the entry count, then all keys, then all
 * Bundles at matching indexes. The Parcel constructor reads them back in that order and rebuilds
 * the map pair by pair. The one-argument constructor starts with an empty map for callers to fill
 * before saving.
 */
package c.d.b.b.w;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            // Without a class loader this passes null on to the parent constructor; the
            // two-argument variant below forwards the loader it is given.
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }
    };
    public final SimpleArrayMap<String, Bundle> extendableStates;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The reads must mirror writeToParcel exactly. The arrays are sized from this count, so a
        // count of 2 takes two keys and then two Bundles, and entry i pairs keys[i] with
        // values[i].
        int count = parcel.readInt();
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[count];
        parcel.readTypedArray(values, Bundle.CREATOR);
        this.extendableStates = new SimpleArrayMap<>(count);
        for (int i = 0; i < count; i++) {
            this.extendableStates.put(keys[i], values[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(getSuperState(), flags);
        int count = this.extendableStates.size();
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] values = new Bundle[count];
        for (int index = 0; index < count; index++) {
            keys[index] = this.extendableStates.keyAt(index);
            values[index] = this.extendableStates.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(values, 0);
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.extendableStates = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ExtendableSavedState{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.extendableStates);
        builder.append("}");
        return builder.toString();
    }
}
