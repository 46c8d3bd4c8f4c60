package unnamed;

/**
 * The consent platform: initialises, tells whether consent is needed for a scope and shows the
 * consent form; follows the activity's pause and resume.
 */
public interface ConsentManager {
    enum ConsentScope {
        ALL, ADS, TRACKING
    }

    enum Result {
        ACCEPTED, DENIED, SKIPPED
    }

    /**
     * How the consent form shows.
     */
    class Options {
    }

    void initialize(ValueListener<Boolean> callback);

    boolean isConsentRequired(ConsentScope scope);

    ProgressTask<Result> showConsent(ConsentScope scope, Options options);

    boolean isInitialized();

    void setTestMode(boolean enabled);

    void onPause();

    void onResume();

    void reset();

    /** Whether the player's consent covers ads (none is still needed for that scope). */
    default boolean isAccepted() {
        return !isConsentRequired(ConsentScope.ADS);
    }
}
