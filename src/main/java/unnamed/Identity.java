/*
 * Generic identity function that returns its argument unchanged, null included.
 */
package unnamed;

public final class Identity {
    public static <T> T identity(T value) {
        return value;
    }
}
