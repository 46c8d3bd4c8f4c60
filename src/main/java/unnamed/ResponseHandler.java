package unnamed;

/**
 * Handles the response to a request.
 */
public interface ResponseHandler extends ResponseCallback {
    /**
     * @param response The response to handle.
     */
    public void onResponse(ServerResponse response);

    /**
     * Receives a backend call's outcome in the use cases' form (status code, result, response,
     * error text).
     */
    public interface Callback<T> extends BackendRequest.RequestCallback<T> {
    }

    /** The status code the callbacks get for a response's HTTP status. */
    public static int extractCode(int statusCode) {
        return statusCode;
    }

    /** The text for a response that isn't of the expected type. */
    public static String errorText(AppContext context) {
        return context.getLocalizer().localize("loc_unknown_error");
    }
}
