/*
 * One-shot callback for when the ad SDK's configuration becomes ready: it unregisters itself, then
 * either starts the wrapped loader or reports a not-ready error to the optional fallback listener.
 * The success flag and exception arguments are not consulted.
 */
package unnamed;

import com.fyber.inneractive.sdk.config.IAConfigManager;

public final class AdConfigReadyListener implements IAConfigManager.OnConfigurationReadyAndValidListener {

    public final AdLifecycle adLoader;

    public final AdLoadListener fallbackListener;

    public AdConfigReadyListener(AdLifecycle adLoader, AdLoadListener fallbackListener) {
        this.adLoader = adLoader;
        this.fallbackListener = fallbackListener;
    }

    @Override
    public final void onConfigurationReadyAndValid(IAConfigManager iaConfigManager, boolean success, Exception exception) {
        // Removing itself first keeps later configuration events from starting a second load
        // through this listener.
        IAConfigManager.removeListener(this);
        if (IAConfigManager.g()) {
            this.adLoader.load();
        } else if (fallbackListener != null) {
            this.fallbackListener.onAdLoadFailed(AdLoadError.FMP_NOT_READY_TO_LOAD_ADS);
        }
    }
}
