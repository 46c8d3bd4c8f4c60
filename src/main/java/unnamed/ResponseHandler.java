package unnamed;

/**
 * Handles the response to a request.
 */
public interface ResponseHandler {
    /**
     * @param request The request that generated this response.
     * @param response The response to handle.
     */
    public void onResponse(Request request, Response response);
}
