package unnamed;

/**
 * A request that got no answer in time.
 */
public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
