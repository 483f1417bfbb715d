// Stand-in for the ads SDK (called by its obfuscated names): no ad is fetched or shown.
package c.d.b.a.a;

/** Load error. */
public class m extends a_2 {
}
