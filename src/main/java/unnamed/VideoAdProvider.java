package unnamed;

/**
 * A source of rewarded video ads: it starts its SDK, asks for consent, tells whether an ad is
 * ready for a request and plays it.
 */
public interface VideoAdProvider {

    /**
     * How a play ended: COMPLETED when the ad ran to its reward, ERROR otherwise.
     */
    enum Result {
        COMPLETED,
        ERROR
    }

    void start();

    void setCcpaStatus(boolean privacy);

    /**
     * Calls back with true once ads may be requested.
     */
    void requestConsent(SuccessCallback<Boolean> onConsentSet);

    boolean isAvailable(VideoAdRequest request);

    ProgressTask<Result> play(VideoAdRequest request, PlayOptions options);

    boolean isEnabled();
}
