package c.d.b.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import c.d.b.b.v.e_2;

/** Job 21: the swipe behaviour set-up, the timeout message and the saved state's parcel. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private static Object field(Object owner, String name) throws Exception {
        Field field = SwipeDismissBehavior.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void swipeBehaviourGetsItsAlphaDistancesAndDirection() throws Exception {
        SwipeDismissBehavior<?> behavior = new SwipeDismissBehavior<>();
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        new c.d.b.b.v.a_2(behavior);
        assertEquals(0.1f, (float) field(behavior, "alphaStartSwipeDistance"), 0f);
        assertEquals(0.6f, (float) field(behavior, "alphaEndSwipeDistance"), 0f);
        assertEquals(0, (int) field(behavior, "swipeDirection"));
    }

    @Test
    public void aTimeoutMessageReachesItsCallbackAsTwoAndOthersPassOn() {
        List<Integer> events = new ArrayList<>();
        e_2.b_2 callback = events::add;
        e_2 manager = new e_2();
        e_2.c_2 record = new e_2.c_2();
        record.a = new WeakReference<>(callback);
        manager.b.sendMessage(Message.obtain(manager.b, 1, record));
        manager.b.sendMessage(Message.obtain(manager.b, 0, record));
        manager.b.sendMessage(Message.obtain(manager.b, 0, record));
        shadowOf(Looper.getMainLooper()).idle();
        // The first timeout drops the record's other pending messages.
        assertEquals(List.of(2), events);
        record.a = new WeakReference<>(null);
        manager.b.sendMessage(Message.obtain(manager.b, 0, record));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void savedStateWritesItsSuperStateAndBundlesAndReadsThemBack() {
        Bundle superState = new Bundle();
        superState.putString("view", "list");
        c.d.b.b.w.a_2 state = new c.d.b.b.w.a_2(superState);
        Bundle first = new Bundle();
        first.putInt("n", 1);
        Bundle second = new Bundle();
        second.putInt("n", 2);
        state.e.put("first", first);
        state.e.put("second", second);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        c.d.b.b.w.a_2 read = c.d.b.b.w.a_2.CREATOR.createFromParcel(parcel);
        assertEquals("list", ((Bundle) read.getSuperState()).getString("view"));
        assertEquals(2, read.e.size());
        assertEquals(1, read.e.get("first").getInt("n"));
        assertEquals(2, read.e.get("second").getInt("n"));
    }
}
