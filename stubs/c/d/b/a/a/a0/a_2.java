// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.f;
import c.d.b.a.a.l;

/** Interstitial: a load always fills with an empty ad; showing it reports shown, then dismissed. */
public class a_2 {
    public l callback;

    public static void a(Context context, String adUnitId, f request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new a_2());
            }
        });
    }

    public void b(l callback) {
        this.callback = callback;
    }

    public void c(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.c();
                    callback.a();
                }
            }
        });
    }
}
