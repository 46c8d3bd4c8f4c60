package unnamed;

/**
 * Lifecycle and status callbacks for a sound, plus a name filter.
 */
public interface SoundCallbacks
{
    boolean canHandle(String name);
    void onStart();
    void onStop();
    void onFinish();
    void onReset();
    void onError(String message);
    void onWarning(String warning);

    /**
     * A fresh callback for the sound at path; the player fills in its duration when it loads it.
     */
    static SoundCallback createCallback(String path) {
        return new SoundCallback();
    }
}
