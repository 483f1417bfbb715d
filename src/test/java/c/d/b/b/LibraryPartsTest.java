/*
 * Robolectric tests for three small library-support pieces: the swipe-dismiss set-up, the snackbar
 * timeout handler and the extendable saved state. Each test builds its object directly and drives
 * it. It then checks the result in one of three ways: reflection on private library fields, events
 * recorded while the main looper idles, or a parcel written and read back.
 */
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

import c.d.b.b.v.BehaviorDelegate;
import c.d.b.b.v.SnackbarManager;
import c.d.b.b.w.ExtendableSavedState;

/** The swipe behaviour set-up, the timeout message and the saved state's parcel. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Reads a private field declared on SwipeDismissBehavior from the given instance. If the
     * library renames the field, getDeclaredField throws NoSuchFieldException and the test fails
     * there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = SwipeDismissBehavior.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void swipeBehaviourGetsItsAlphaDistancesAndDirection() throws Exception {
        SwipeDismissBehavior<?> behavior = new SwipeDismissBehavior<>();
        // The test starts from another direction so the last assertion proves the delegate sets
        // start to end, rather than relying on a default that happens to match.
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        new BehaviorDelegate(behavior);
        assertEquals(0.1f, (float) field(behavior, "alphaStartSwipeDistance"), 0f);
        assertEquals(0.6f, (float) field(behavior, "alphaEndSwipeDistance"), 0f);
        // Zero is the value of SWIPE_DIRECTION_START_TO_END.
        assertEquals(0, (int) field(behavior, "swipeDirection"));
    }

    @Test
    public void aTimeoutMessageReachesItsCallbackAsTwoAndOthersPassOn() {
        List<Integer> events = new ArrayList<>();
        SnackbarManager.Callback callback = events::add;
        SnackbarManager manager = new SnackbarManager();
        SnackbarManager.SnackbarRecord record = new SnackbarManager.SnackbarRecord();
        record.callback = new WeakReference<>(callback);
        manager.handler.sendMessage(Message.obtain(manager.handler, 1, record));
        // Three messages are queued in order: a what-1 message the handler passes on, then two
        // timeouts for the same record. Idling runs them in that order, and only one event of 2,
        // DISMISS_EVENT_TIMEOUT, is recorded.
        manager.handler.sendMessage(Message.obtain(manager.handler, 0, record));
        manager.handler.sendMessage(Message.obtain(manager.handler, 0, record));
        shadowOf(Looper.getMainLooper()).idle();
        // The first timeout drops the record's other pending messages.
        assertEquals(List.of(2), events);
        // A weak reference to null stands for a callback that is already gone. A timeout then
        // reaches no one, and the event list stays at one entry.
        record.callback = new WeakReference<>(null);
        manager.handler.sendMessage(Message.obtain(manager.handler, 0, record));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void savedStateWritesItsSuperStateAndBundlesAndReadsThemBack() {
        Bundle superState = new Bundle();
        superState.putString("view", "list");
        // Built from a bundle used as its superstate, so the map starts empty and the test fills
        // it with two entries.
        ExtendableSavedState state = new ExtendableSavedState(superState);
        Bundle first = new Bundle();
        first.putInt("n", 1);
        Bundle second = new Bundle();
        second.putInt("n", 2);
        state.extendableStates.put("first", first);
        state.extendableStates.put("second", second);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The position is rewound to the start before reading, since writing leaves it at the end
        // of the data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals("list", ((Bundle) read.getSuperState()).getString("view"));
        assertEquals(2, read.extendableStates.size());
        assertEquals(1, read.extendableStates.get("first").getInt("n"));
        assertEquals(2, read.extendableStates.get("second").getInt("n"));
    }
}
