// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a.y;

/** Start-up listener. */
public interface c_2 {
    void a(b_2 status);
}
