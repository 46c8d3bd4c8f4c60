package unnamed;

/**
 * Callbacks for a long-running task: progress, named timed events, messages and lifecycle changes.
 */
public interface ProgressListener {
    void onProgress(int progress);

    void onTimedEvent(String name, long eventDuration);

    void onMessage(String message);

    void onStart();

    void onStop();

    void onFinish();

    void onReset();

    /** A value selector's progress for its registered id. */
    default void onProgress(int id, int progress) { onProgress(progress); }
}
