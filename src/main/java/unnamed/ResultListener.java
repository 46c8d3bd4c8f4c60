package unnamed;

/**
 * Receives progress values and a ContextNode result.
 */
public interface ResultListener {
    void onProgress(int progress);

    void onResult(ContextNode contextNode);
}
