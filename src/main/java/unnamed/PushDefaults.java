package unnamed;

/**
 * The push SDK's default settings.
 */
public final class PushDefaults {
    /** Seconds before the stored inbox counts as stale. */
    public static long inboxInvalidationInterval = 600L;
}
