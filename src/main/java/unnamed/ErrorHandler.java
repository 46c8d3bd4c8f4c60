package unnamed;

/**
 * Decides how problems encountered during communication are treated.
 */
public interface ErrorHandler {

    /**
     * Tests whether the given HTTP response is handled.
     *
     * @param response the HTTP response.
     * @return {@code true} if the response is handled, {@code false} otherwise.
     */
    boolean shouldHandle(HttpResponse response);

    /**
     * Tests whether the given throwable allows the request to be retried.
     *
     * @param throwable the problem thrown during communication
     * @return {@code true} if the request may be retried, {@code false} otherwise.
     */
    boolean shouldRetry(Throwable throwable);
    
}
