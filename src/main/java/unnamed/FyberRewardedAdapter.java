/*
 * Connects FairBid rewarded video ads to the app's VideoAdProvider contract and runs the Google
 * consent flow before ads start. startSdk configures the SDK once, registers this object as the
 * rewarded listener and requests the lobby placement, which onResume requests again. SDK callbacks
 * keep the requesting and showing flags and the wheel model's availability up to date. play stores
 * its ProgressTask in playCallback and shows the ad; the task is resolved only once the ad has
 * finished and the window has regained focus, which onCompletion and onWindowFocusChanged each
 * check under lock.
 */
package unnamed;

import android.app.Activity;

import com.ixledor.gta.app.models.ApiConfigModel;
import com.ixledor.gta.app.models.AppModelsProvider;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.UserInfo;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link VideoAdProvider} implementation for Fyber video rewarded ads.
 * 
 */

public class FyberRewardedAdapter implements VideoAdProvider, RewardedListener, ActivityLifecycleListener {


    /**
     * Set by onCompletion and reset by each play; deliverResult turns it into COMPLETED or ERROR.
     */
    public boolean userRewarded = false;
    /**
     * Reset to false by each play, so a result waits until the window regains focus after the ad.
     */
    public boolean hasFocus = false;
    /**
     * The pending play task; non-null from show until it is resolved, or rejected by
     * onShowFailure.
     */
    public AsyncChain<Object, Result> playCallback;

    /**
     * Held by the focus, completion and show-failure callbacks, which can each read or clear
     * playCallback.
     */
    public final Object lock = new Object();


    public final VideoAdsModel availabilityListener;
    public final UserModel sessionProvider;
    public final AppConfig consentSettings;
    /**
     * Lets only one caller get through startSdk; it is reset when no activity is available so a
     * later call can retry.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public String appId;

    public final ActivityProvider activityProvider;
    public final ApiConfigModel.FyberConfig fyberConfig;

    /**
     * Set by onRequestStart and cleared by onAvailable or onUnavailable; while true,
     * requestRewardedAd makes no new request.
     */
    public boolean requesting;
    /**
     * True from play or onShow until completion or show failure; it blocks both result delivery
     * and new requests.
     */
    public boolean showing;
    public ConsentInformation consentInformation;
    /**
     * Replaced on every requestConsent call, so each caller gets onSuccess(true) at most once.
     */
    public AtomicBoolean callbackSent;

    public FyberRewardedAdapter(ApiConfigModel.FyberConfig fyberConfig, AppContext environment, ActivityProvider activityProvider) {

        this.fyberConfig = fyberConfig;
        this.activityProvider = activityProvider;


        //components initialization
        final ComponentHolder registry = environment.getComponentRegistry();
        // The registry entry is cast to AppStateRouter; any other type there throws
        // ClassCastException.
        final AppStateRouter stateRouter = (AppStateRouter) registry.getComponent(AppStateRouter.COMPONENT_KEY);

        this.sessionProvider = stateRouter.getSessionModel();

        final AppModelsProvider adsModel = stateRouter.getModelsProvider();
        // The wheel model receives every availability change reported by the SDK callbacks.
        this.availabilityListener = adsModel.getWheelModel();

        this.consentSettings = environment.getAppSettings();
    }


    @Override
    public void start() {
        startSdk();
    }

    @Override
    public void setCcpaStatus(boolean privacy) {
        // IAB US privacy string: notice given, opted out of sale when privacy is true.
        com.fyber.fairbid.user.UserInfo.setIabUsPrivacyString(privacy ? "1YYN" : "1YNN", activityProvider.getActivity());
    }

    @Override
    public void requestConsent(final SuccessCallback<Boolean> onConsentSet) {
        callbackSent = new AtomicBoolean(false);

        if (consentSettings.isShowGoogleUserConsent()) {
            Activity activity = activityProvider.getActivity();

            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            // If ads can already be requested, success is reported at once and neither the info
            // update nor the form runs.
            if (consentInformation.canRequestAds()) {
                if (callbackSent.getAndSet(true)) {
                    return;
                }
                onConsentSet.onSuccess(true);
                return;
            }


            // On success the form is loaded and shown if required; on failure the error is only
            // logged and onConsentSet is not called.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> showConsentForm(activity, onConsentSet),
                    formError -> Logger.debug(String.format("%s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()))
            );
        }
        else {
            // With Google consent turned off in settings, success is reported straight away.
            if (callbackSent.getAndSet(true)) {
                return;
            }
            onConsentSet.onSuccess(true);
        }
    }

    /**
     * Runs once the form is dismissed or fails; onConsentSet is called only when ads can be
     * requested, otherwise the caller gets no callback.
     */
    private void handleConsentResult(SuccessCallback<Boolean> onConsentSet, FormError formError) {
        if (formError != null) {
            Logger.debug(String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            if (callbackSent.getAndSet(true)) {
                return;
            }
            onConsentSet.onSuccess(true);
        }
    }

    private void showConsentForm(Activity activity, SuccessCallback<Boolean> onConsentSet) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> handleConsentResult(onConsentSet, formError)
        );
    }

    @Override
    public boolean isAvailable(VideoAdRequest request) {
        String placementId = FyberHelper.getPlacementId(fyberConfig, request);
        // A null placement returns false without calling the SDK.
        return placementId != null && Rewarded.isAvailable(placementId);
    }

    @Override
    public ProgressTask<Result> play(final VideoAdRequest request, PlayOptions options) {

        final String placementId = FyberHelper.getPlacementId(fyberConfig, request);
        String userId = FyberHelper.buildUserId(sessionProvider.getUserId(), request, options != null ? options.customData : null);

        Logger.debug(String.format("[Fyber] play - placementId: %s - userId: %s", placementId, userId));

        // The user ID is set when play is called, before the task's process method runs.
        UserInfo.setUserId(userId);


        // Availability and the activity are checked again in process, since time may pass after
        // play returns; either failure goes to accept and leaves playCallback untouched.
        return new ProgressTask<Result>() {
            @Override
            public void process(Object progress) {
                if (placementId == null || !Rewarded.isAvailable(placementId)) {
                    String error = "rewarded and/or placementId and/or activity is not available";
                    accept(request, error);
                    return;
                }
                Activity activity = activityProvider.getActivity();
                if (activity == null) {
                    accept(request, "rewarded and/or placementId and/or activity is not available");
                    return;
                }
                // Per-play state is reset before the show, so focus or reward left over from an
                // earlier ad cannot resolve this task.
                userRewarded = false;
                hasFocus = false;
                playCallback = this;
                // Setting showing before the show makes deliverResult wait and makes
                // requestRewardedAd skip while the ad is on screen.
                showing = true;
                Rewarded.show(placementId, activity);
            }
        };
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        // Requests the lobby placement on every resume; requestRewardedAd returns early while a
        // request or a show is in progress.
        requestRewardedAd();
    }

    @Override
    public void onPause() {}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        synchronized (lock) {
            this.hasFocus = hasFocus;
            // For example, if onCompletion arrives while the window has no focus, nothing resolves
            // until focus returns and this call finds showing false.
            deliverResult();
        }
    }

    /**
     * Resolves only when a task is pending, the window has focus and no ad is showing, so
     * whichever of onCompletion or onWindowFocusChanged comes last delivers; clearing playCallback
     * stops a second resolve.
     */
    public final void deliverResult() {
        if (playCallback != null && hasFocus && !showing) {
            playCallback.resolve(userRewarded ? Result.COMPLETED : Result.ERROR);
            playCallback = null;
        }
    }

    public final void startSdk() {
        if (started.getAndSet(true)) {
            return;
        }
        if (fyberConfig == null) {
            return;
        }
        Activity activity = activityProvider.getActivity();
        // No activity yet: started is cleared so the next call can try again.
        if (activity == null) {
            started.set(false);
            return;
        }
        // configureForAppId runs only while appId is still null.
        if (appId == null) {
            appId = fyberConfig.appId;
            if (appId != null && activity != null) {
                Logger.debug("[Fyber] start - appId: " + appId);
                FairBid.configureForAppId(appId).start(activity);
                // From here this instance receives every rewarded callback from the SDK.
                Rewarded.setRewardedListener(this);
            }
        }

        // Reached on every successful entry, even when the SDK was already configured.
        requestRewardedAd();
    }

    public final void requestRewardedAd() {

        if (fyberConfig == null) {
            return;
        }

        // Always the lobby placement, whichever placement play later uses through FyberHelper.
        final String placementId = fyberConfig.placementLobby;

        Logger.debug( "[Fyber] startRequesting");
        if (requesting || showing) {
            return;
        }

        // An ad the SDK already holds is reported as available without a new request; requesting
        // itself becomes true only in onRequestStart.
        if (!Rewarded.isAvailable(placementId)) {
            Logger.debug( "[Fyber] request - placementId: " + placementId);
            Rewarded.request(placementId);
        }
        else {
            // There's already a cached rewarded video ad
            availabilityListener.setVideoAdAvailable(true);
        }
    }

    @Override
    public void onAvailable(String placementId) {
        Logger.debug( "[Fyber] onAvailable - placementId: " + placementId);
        availabilityListener.setVideoAdAvailable(true);
        // Clearing requesting lets the next resume request again.
        requesting = false;
    }

    @Override
    public void onUnavailable(String placementId) {
        Logger.debug( "[Fyber] onUnavailable - placementId: " + placementId);
        availabilityListener.setVideoAdAvailable(false);
        requesting = false;
    }

    @Override
    public void onRequestStart(String placementId, String s1) {
        Logger.debug( "[Fyber] onRequestStart - placementId: " + placementId);
        requesting = true;
    }

    @Override
    public void onShow(String s, ImpressionData impressionData) {
        Logger.debug( "[Fyber] onShow - placementId: " + s);
        // Usually already true from play; set here as well for a show that the SDK reports.
        showing = true;
    }

    @Override
    public void onShowFailure(String placementId, ImpressionData impressionData) {
        Logger.debug( "[Fyber] onShowFailure - placementId: " + placementId);
        synchronized (lock) {
            showing = false;
            if (playCallback != null) {
                // A show failure rejects the task at once, passing the placement ID, without
                // waiting for focus.
                playCallback.accept(placementId, "Failed to show videoAd");
                playCallback = null;
            }
        }
    }

    @Override
    public void onClick(String placementId) {
        // Nothinng to do here
    }

    @Override
    public void onHide(String s) {
        // Nothinng to do here
    }

    @Override
    public void onCompletion(String placementId, boolean userRewarded) {
        Logger.debug( "[Fyber] onCompletion - userRewarded: " + userRewarded);
        synchronized (lock) {
            // showing is cleared and the reward stored before deliverResult, which checks both.
            showing = false;
            this.userRewarded = userRewarded;
            deliverResult();
        }
    }

}
