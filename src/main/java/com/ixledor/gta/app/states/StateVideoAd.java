/*
 * A popup state that plays a lobby video ad once its entry transition finishes, or closes at once
 * when no ad is available. Sound settings are turned off before playback and turned back on when
 * the state is left. The adSettings flags decide which of the two sound controller settings follow
 * playback. Every result and every error ends in close(). A completed ad is first reported to the
 * cache store and, when the provider is enabled, opens the reward popup.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.DownloadListener;
import unnamed.ErrorCallback;
import unnamed.AppContext;
import unnamed.SoundController;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.VideoAdProvider;
import unnamed.VideoAdRequest;

/**
 * This presenter shows a video ad to the user.
 */
public class StateVideoAd
        extends StatePopupBase<AppStateRouter, AppContext>
        implements DownloadListener {

    public SoundController soundController;
    /**
     * Taken from the context's lifecycle listener at construction; its two flags choose which
     * sound settings applyAudioState touches.
     */
    public AppContext.ConnectionPolicy adSettings;

    public StateVideoAd(final int aStatetype, final int aPriority, final AppContext aContext, final boolean aPushSource,
                        final AppStateRouter aStateRouter) {

        super(aStatetype, aPriority, aContext, aPushSource, aStateRouter);
        this.adSettings = aContext.getLifecycleListener();
        this.soundController = aContext.getSoundController();
    }

    /**
     * A static bridge that the consent callback uses to start playback on the enclosing state.
     */
    public static void forwardShowAd(final StateVideoAd videoAdState, final VideoAdProvider presenter) {
        videoAdState.showVideoAd(presenter);
    }

    /**
     * Used by the error callback; it does the same as closeOnComplete.
     */
    public static void closeOnError(final StateVideoAd videoAdState) {
        videoAdState.close();
    }

    public static void closeOnComplete(final StateVideoAd videoAdState) {
        videoAdState.close();
    }

    /**
     * Each flag is checked on its own, so both settings, one of them or neither may change; with
     * both flags false the call does nothing.
     */
    public final void applyAudioState(final boolean enable) {
        if (adSettings.shouldRetry()) {
            soundController.setInteractive(enable);
        }
        if (adSettings.isThrottled()) {
            soundController.setTrackingEnabled(enable);
        }
    }

    /**
     * Both callbacks run on the main scheduler. Every result closes the popup; a completed ad with a
     * reward shows the reward's popup first.
     */
    public final void showVideoAd(final VideoAdProvider presenter) {
        // This must come before play so the muted settings cover the whole ad; onLeave turns them
        // back on.
        applyAudioState(false);
        presenter.play(VideoAdRequest.Lobby, null)
                .onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<VideoAdProvider.Result>() {
                    @Override
                    public void onSuccess(VideoAdProvider.Result result) {
                        // Results other than COMPLETED skip the report and the reward but still
                        // fall through to the close.
                        if (result == VideoAdProvider.Result.COMPLETED) {
                            StateVideoAd.this.getContext().getCacheStore().onVideoCompleted();
                            if (presenter.isEnabled()) {
                                // The reward's popup goes on top; the close below, coming while it
                                // shows, removes this popup once the reward's popup is closed.
                                StateVideoAd.this.getContext().showVideoReward();
                            }
                        }
                        StateVideoAd.closeOnComplete(StateVideoAd.this);
                    }
                })
                .onErrorOn(AsyncExecutors.MAIN, new ErrorCallback() {
                    @Override
                    public void accept(Object value, String reason) {
                        StateVideoAd.closeOnError(StateVideoAd.this);
                    }
                })
                .start();
    }

    @Override
    public void onInTransitionComplete(final int statetype, final Object parameter) {
        super.onInTransitionComplete(statetype, parameter);
        // When the model has no ad, the popup closes right away instead of staying open with
        // nothing to show.
        if (getContext().getModels().getVideoAdsModel().isVideoAdAvailable()) {
            final VideoAdProvider presenter = getApp().getVideoAds();
            presenter.requestConsent(new SuccessCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean loaded) {
                    // The Boolean is not checked, so playback starts whichever value the consent
                    // request delivers.
                    StateVideoAd.forwardShowAd(StateVideoAd.this, presenter);
                }
            });
        } else {
            close();
        }

    }

    @Override
    public void onLeave(final int aNewStateType) {
        super.onLeave(aNewStateType);
        // This runs on every leave, including after the immediate close with no playback, and sets
        // the same flagged settings to enabled.
        applyAudioState(true);
    }

    public void close() {
        // Closing goes through the base class's empty event, and the router does not leave the
        // state directly here.
        sendEmptyEvent();
    }
}
