package unnamed;

/**
 * Receives the events a state machine dispatches or a scheduler fires.
 */
public interface DownloadListener {
    void onResult(BaseRecord event);
}
