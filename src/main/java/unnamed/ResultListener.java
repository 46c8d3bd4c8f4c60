package unnamed;

/**
 * Receives progress values and a ContextNode result.
 */
public interface ResultListener {
    void onProgress(int progress);

    void onResult(ContextNode contextNode);

    /**
     * Sets the callback to be notified.
     *
     * @param callback callback
     */
    void setCallback(ChangeEvent callback);
}
