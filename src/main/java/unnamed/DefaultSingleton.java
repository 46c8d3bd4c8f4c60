/*
 * Holds one shared SdkMarker instance, with no state, in INSTANCE.
 */
package unnamed;

public final class DefaultSingleton
    implements SdkMarker {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
