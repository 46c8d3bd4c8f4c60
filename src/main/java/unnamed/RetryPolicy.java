package unnamed;

/**
 * The two flags a video ad checks before it turns the player's sound and music off and on again.
 */
public interface RetryPolicy {
    boolean isThrottled();

    boolean shouldRetry();
}
