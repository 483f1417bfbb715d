package c.d.b.b.v;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class a_2 {
    public a_2(SwipeDismissBehavior<?> swipeDismissBehavior) {
        swipeDismissBehavior.g = SwipeDismissBehavior.B(0.0f, 0.1f, 1.0f);
        swipeDismissBehavior.h = SwipeDismissBehavior.B(0.0f, 0.6f, 1.0f);
        // Mutates the passed behavior: sets g and h, then resets e to 0.
        swipeDismissBehavior.e = 0;
    }
}
