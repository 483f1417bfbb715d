package c.d.b.b.v;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class a_2 {
    public a_2(SwipeDismissBehavior<?> swipeDismissBehavior) {
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        // Mutates the passed behavior: sets both alpha distances, then resets the swipe direction to
        // 0.
        swipeDismissBehavior.setSwipeDirection(0);
    }
}
