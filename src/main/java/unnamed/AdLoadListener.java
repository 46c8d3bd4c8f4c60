package unnamed;

/**
 * A callback interface used to notify the calling code of the ad loading state.
 */
public interface AdLoadListener<T extends AdLifecycle> 
{
    /**
     * Called with the loaded ad on success. onAdLoadFailed gets the error instead.
     */
    void onAdLoaded(T ad);

    void onAdLoadFailed(AdError adError);
}
