package unnamed;

/**
 * Receives the response object of a finished call.
 */
public interface ResponseCallback {
    void onResponse(ServerResponse response);
}
