// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a;

/** Ad request. */
public class f {
    public f(a_2 builder) {
    }

    /** Ad request builder. */
    public static class a_2 {
    }
}
