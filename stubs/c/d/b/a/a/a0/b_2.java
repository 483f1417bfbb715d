// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a.a0;

import c.d.b.a.a.m;

/** Interstitial load callback: loaded, or failed. */
public abstract class b_2 {
    public void b(a_2 ad) {
    }

    public abstract void a(m loadAdError);
}
