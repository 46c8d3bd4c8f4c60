/*
 * Static helpers that only forward their arguments: one cancels a cancellable continuation with a
 * given cause, and the other passes a value to a continuation and returns what that call yields.
 */
package unnamed;

public final class ChannelUtils {
    public static final String DEFAULT_CLOSE_MESSAGE = "Channel was closed";

    public static final void closeWithCause(CancellableContinuation<?> cancellableContinuation, Throwable cause) {
        CancellableContinuationHelper.cancel(cancellableContinuation, cause);
    }

    public static final <E> Object resumeWithValue(Continuation2<? super E> continuation2, E value) {
        return ContinuationHelper.send(continuation2, value);
    }
}
