// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

/** Base ad view: it stays blank. */
public class k extends FrameLayout {
    public k(Context context) {
        super(context);
    }

    /** Destroy. */
    public void a() {
    }

    /** Load. */
    public void b(f request) {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
