/*
 * Passes its argument to a static factory method and returns that result unchanged.
 */
package unnamed;

public final class IronSourceAdapter {
    public static com.ironsource.y2 toIronSourceModel(com.ironsource.r5 fileContainer) {
        return com.ironsource.y2.a_4.a(fileContainer);
    }
}
