/*
 * Swaps one player listener for another. The same reference on both sides is a no-op. Otherwise
 * the replacement gets a(null) first, then the original gets b(null); each call is skipped when
 * that argument is null.
 */
package unnamed;

public final class PlayerListenerUtil {

    public static void replaceListener(com.applovin.exoplayer2.d.f originalListener, com.applovin.exoplayer2.d.f replacementListener) {

        // Do nothing if the original listener and replacement are the same
        if (originalListener == replacementListener) {
            return;
        }

        if (replacementListener != null) {
            replacementListener.a(null);
        }

        if (originalListener != null) {
            originalListener.b(null);
        }
    }

    public static boolean isEnabled(com.applovin.exoplayer2.d.f playerListener) {
        return false;
    }
}
