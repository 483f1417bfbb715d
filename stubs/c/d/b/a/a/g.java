// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a;

import android.content.Context;

/** Ad size, in dp. */
public class g {
    public final int width;

    private g(int width) {
        this.width = width;
    }

    public static g a(Context context, int width) {
        return new g(width);
    }
}
