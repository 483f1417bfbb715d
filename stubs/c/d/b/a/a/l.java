// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a;

/** Full-screen ad callback. */
public abstract class l {
    /** Dismissed. */
    public abstract void a();

    /** Failed to show. */
    public abstract void b(a_2 adError);

    /** Shown. */
    public abstract void c();
}
