package c.d.b.b.v;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class BehaviorDelegate {
    public BehaviorDelegate(SwipeDismissBehavior<?> swipeDismissBehavior) {
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        // Mutates the passed behavior: sets both alpha distances, then resets the swipe direction to
        // start to end.
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
