// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a.y;

/** Start-up status. */
public class b_2 {
}
