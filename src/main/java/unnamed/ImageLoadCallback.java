package unnamed;

/**
 * Told how loading an image's sources ended: all loaded, failed with a known reason, or failed
 * otherwise.
 */
public interface ImageLoadCallback {
    void onComplete();

    void onResultError(Result result);

    void onFailure();

    /** Why a source could not be loaded. */
    enum Result {
        NOT_FOUND, NETWORK_ERROR, DECODE_ERROR
    }
}
