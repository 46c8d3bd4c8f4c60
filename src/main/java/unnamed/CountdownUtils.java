package unnamed;

/**
 * Throttles countdown labels that tick more often than their shown value changes.
 */
public class CountdownUtils {

    /**
     * Whether the whole seconds left differ from those last shown; with nothing shown yet
     * (null), whenNone decides.
     */
    public static boolean shouldUpdate(long millisLeft, Long lastShownSeconds, boolean whenNone) {
        if (lastShownSeconds == null) {
            return whenNone;
        }
        return millisLeft / 1000L != lastShownSeconds;
    }
}
