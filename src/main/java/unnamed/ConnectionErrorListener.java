package unnamed;

/**
 * Hears of requests that failed to reach the server (the host, the path and the failure's text).
 */
public interface ConnectionErrorListener {
    void onError(String host, String path, String message);
}
