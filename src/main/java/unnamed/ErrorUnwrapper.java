package unnamed;

/**
 * Exposes the throwable held by an {@link InternalFuture}.
 */
public final class ErrorUnwrapper {
    /**
     * Pure delegation. A null future throws NullPointerException.
     */
    public static Throwable unwrapThrowable(InternalFuture future) {
        return future.getThrowable();
    }
}
