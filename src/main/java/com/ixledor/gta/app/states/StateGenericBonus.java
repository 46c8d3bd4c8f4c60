/*
 * Shows a bonus popup whose texts depend on the ClaimableBonus type handed to onEnter, then lets
 * the user claim it. onEnter fills the labels and hides the claim and panic-close buttons.
 * onInTransitionComplete plays the style sound, waits for the popup-in animation and runs a
 * counter task over timeLeft; after that task the claim button appears. onValue claims the bonus
 * through BonusUtils and, on success, closes with the popup-out animation. dispatchCommand
 * registers this state as an observer of the video ad model, so onModelChanged can refresh the
 * main text of video-ad bonuses.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;
import java.util.Set;

import unnamed.BusyCallback;
import unnamed.RequestLifecycleListener;
import unnamed.AppStateRouter;
import unnamed.BonusUtils;
import unnamed.ClaimableBonus;
import unnamed.CoinShopComponent;
import unnamed.DataModel;
import unnamed.EventHandlers;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SoundController;
import unnamed.MessageBoxComponent;
import unnamed.ModelObserver;
import unnamed.PropertyEvent;
import unnamed.LayoutAnimator;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.TextUpdateListener;
import unnamed.TrackingEvent;
import unnamed.UiThread;
import unnamed.VideoAd;
import unnamed.VideoAdsModel;

/**
 * Generic popup to display special occasions
 * Controls the display of VideoAd Lobby reward, Stampcard rewards and member gets member
 */
public class StateGenericBonus extends StatePopupBase<AppStateRouter, AppContext> implements ModelObserver {

    /**
     * View property keys. The header key holds the style chosen in onEnter, which is null without
     * a bonus or for the default types. The other key is set to an empty string once the video-ad
     * text includes the remaining count.
     */
    public static final String PROPERTY_IMAGE_HEADER = "propertyImageHeader";
    public static final String PROPERTY_SCALE_DOWN_SMALLER_DESCRIPTION = "propertyScaleDownSmallerDescription";

    public static final int ANIM_POPUP_IN = IdGenerator.nextId();
    public static final int ANIM_POPUP_OUT = IdGenerator.nextId();

    public static final int ANIM_TWISTS = IdGenerator.nextId();

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MAIN_TEXT = IdGenerator.nextId();
    public static final int LABEL_TWISTS = IdGenerator.nextId();

    public static final int BUTTON_CLAIM = IdGenerator.nextId();
    public static final int BUTTON_PANIK_CLOSE = IdGenerator.nextId();

    /**
     * Localization key for the default claim label; video-ad and stampcard bonuses replace the
     * text in onEnter.
     */
    private static final String BUTTON_CLAIM_TEXT = "loc_claimable_bonus_generic_button";

    /**
     * Three ids drawn once when the class loads. Each instance picks one as styleIndex and passes
     * it to both loadSound and playSound.
     */
    public static class IdTable {

        public static final int ids[] = {
                IdGenerator.nextId(),
                IdGenerator.nextId(),
                IdGenerator.nextId()
        };
    }

    /**
     * Each instance takes the next index from nextStyleIndex at construction, so popups cycle
     * through the three IdTable ids. Field initializers run before the constructor body, so the
     * value is ready for loadSound.
     */
    public int styleIndex = IdTable.ids[nextStyleIndex()];
    // style counting
    public static int styleCounter = -1;

    // controls
    public SoundController animator;

    /**
     * Makes the next constructed popup take IdTable.ids[0] again.
     */
    public static void resetStyleCounter() {
        styleCounter = -1;
    }

    /**
     * Advances and wraps the shared static counter. Starting from -1, successive calls return 0, 1
     * and 2, then 0 again because 3 reaches the table length.
     */
    public static int nextStyleIndex() {
        styleCounter++;

        if (styleCounter >= IdTable.ids.length) {
            styleCounter = 0;
        }

        return styleCounter;
    }

    /**
     * Bonus of the current entry. It is null when onEnter got params that are not a
     * ClaimableBonus, and in that case the claim button only closes the popup.
     */
    public ClaimableBonus bonusInfo;

    // duration handed to the twists counter
    public long timeLeft = 0;

    public StateGenericBonus(int stateId, int menuId, AppContext context, boolean initiallyPaused, AppStateRouter router) {
        super(stateId, menuId, context, initiallyPaused, router);

        // Loads the sound for this instance's style id up front, so onInTransitionComplete can
        // play it.
        animator = getAppContext().getSoundController();
        animator.loadSound(this.styleIndex);
    }

    /**
     * Static accessor read by the anonymous runnable in onInTransitionComplete when the popup-in
     * animation ends, so it sees the value set by the latest onEnter.
     */
    public static long getTime(StateGenericBonus state) {
        return state.timeLeft;
    }

    public void closeWithAnimation() {
        // Posted to the UI thread. close runs only from the callback of the popup-out animation,
        // so the popup stays on screen until that animation finishes.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                getController().getView().getAdapter().scheduleDelayed(ANIM_POPUP_OUT, new Runnable() {
                    @Override
                    public void run() {
                        closeSelf(StateGenericBonus.this);
                    }
                });
            }
        });
    }

    public static void closeSelf(StateGenericBonus that) {
        that.close();
    }

    public void setTime(long millis) {
        this.timeLeft = millis;
    }

    /**
     * Only VideoAdLobby bonuses change the text; other types and a null bonus leave the labels as
     * they are.
     */
    public final void updateVideoAdLabel() {
        if (bonusInfo == null) {
            return;
        }

        switch (bonusInfo.type) {
            case VideoAdLobby:
                VideoAdsModel videoModel = getController().getModels().getVideoAdsModel();
                final VideoAd videoAd = videoModel.getVideoAd();

                if (videoAd != null) {
                    // With a count of 3 the main text becomes the bold thank-you line, a blank
                    // line, and the resolved main string with remaining_video_ads set to "3".
                    int remaining = videoAd.getCount();
                    String title = localize("loc_claimable_bonus_video_ads_thank_msg");
                    title = "<b>" + title + "</b>";
                    getController().getRichLabels().onTextUpdated(StateGenericBonus.LABEL_MAIN_TEXT, title + "\n\n" + getAppContext().getStringResolver().resolve("loc_claimable_bonus_video_ads_main", new Hashtable<String, String>() {{put("remaining_video_ads", String.valueOf(remaining));}}));
                    getController().getView().setProperty(PROPERTY_SCALE_DOWN_SMALLER_DESCRIPTION, "");
                } else {
                    // Without a current video ad only the bold thank-you line is shown, and the
                    // description property is left untouched.
                    String title = localize("loc_claimable_bonus_video_ads_thank_msg");
                    title = "<b>" + title + "</b>";
                    getController().getRichLabels().onTextUpdated(StateGenericBonus.LABEL_MAIN_TEXT, title);
                }
                break;
        }
    }

    @Override
    public void onValue(int buttonId) {
        // Each claim uses a fresh busy key from IdGenerator. On success the popup closes with its
        // animation on the main executor; on error the BonusUtils handler runs and the popup stays
        // open.
        if (buttonId == BUTTON_CLAIM) {
            if (bonusInfo != null) {
                BonusUtils.claimBonusWithFlag(bonusInfo, getAppContext(), createLoadingIndicator(IdGenerator.nextId()), true)
                        .onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                closeWithAnimation();
                            }
                        })
                        .onError(AsyncExecutors.MAIN, BonusUtils.createClaimErrorHandler(getAppContext(), this.getClass()))
                        .execute();
            } else {
                closeWithAnimation();
            }
        } else if (buttonId == BUTTON_PANIK_CLOSE) {
            closeWithAnimation();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext fv) {
        super.dispatchCommand(fv);

        // Empty placeholders; onEnter fills in the real texts.
        fv.setLabelText(LABEL_TITLE, "");
        fv.setLabelText(LABEL_MAIN_TEXT, "");
        fv.setLabel(LABEL_TWISTS, null);

        fv.setButton(BUTTON_CLAIM, localize(BUTTON_CLAIM_TEXT).toUpperCase(), "claim");
        fv.setButton(BUTTON_PANIK_CLOSE, null, "close");


        // bind event listener for observing video ad model changes
        EventHandlers eventHandlers = EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave);
        // Observes the "videoAd" property of the video ads model with this state as observer;
        // onModelChanged checks for the same path.
        eventHandlers.register(new PropertyEvent(getController().getModels().getVideoAdsModel(), this, "videoAd"));
    }

    @Override
    public void onModelChanged(DataModel source, Set<String> changedPath) {
        // Refreshes only for the video-ad bonus type; other bonuses ignore video ad changes.
        if (source instanceof VideoAdsModel && changedPath.contains("videoAd")) {
            if (bonusInfo != null && bonusInfo.type == ClaimableBonus.Type.VideoAdLobby) {
                updateVideoAdLabel();
            }
        }
    }

    @Override
    public void onEnter(int id, Object params) {
        super.onEnter(id, params);

        final ClaimableBonus b = params instanceof ClaimableBonus ? (ClaimableBonus) params : null;

        // The panic-close button stays hidden until onResume2 sees the message box state resume.
        this.getController().getButtons().setVisible(BUTTON_PANIK_CLOSE, false);
        // bonusInfo must be assigned before the switch, because updateVideoAdLabel reads the field
        // and not the local.
        this.bonusInfo = b;

        String textHeaderStyle = null;

        if (bonusInfo != null) {
            TextUpdateListener tl = getController().getRichLabels();

            switch (bonusInfo.type) {
                // Consent, Link, Compensation and any unlisted type share the compensation texts
                // and keep a null header style.
                case Consent:
                case Link:
                case Compensation:
                default:
                    tl.onTextUpdated(LABEL_TITLE, localize("loc_claimable_bonus_compensation_title"));
                    tl.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_claimable_bonus_compensation_main"));
                    break;

                case MemberGetsMember:
                    tl.onTextUpdated(LABEL_TITLE, localize("loc_claimable_bonus_member_gets_member_title"));
                    tl.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_claimable_bonus_member_gets_member_main"));
                    break;
                case VideoAdLobby:
                    // For this type the main text comes from the video ad model, so no main-text
                    // key is localized here.
                    updateVideoAdLabel();
                    tl.onTextUpdated(LABEL_TITLE, localize("loc_claimable_bonus_video_ads_title"));
                    getController().getButtons().setText(BUTTON_CLAIM, localize("loc_shopbonus_collect").toUpperCase());
                    textHeaderStyle = "reward_video_ad";
                    break;
                case Stampcard:
                    tl.onTextUpdated(LABEL_TITLE, localize("loc_claimable_bonus_stampcard_title"));
                    tl.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_claimable_bonus_stampcard_main"));
                    getController().getButtons().setText(BUTTON_CLAIM, localize("loc_shopbonus_collect").toUpperCase());

                    CoinShopComponent shopComponent = getComponent(CoinShopComponent.COMPONENT_KEY);
                    // Expects the coin shop component to be registered. The collected stamp count
                    // is sent as the stamp id of the tracking event.
                    long stampId = shopComponent.getModelsProvider().getStampModel().getCollectedStamps();

                    getAppContext().getAnalyticsSink().notifyListeners(TrackingEvent.Events.stampCollected(stampId));

                    textHeaderStyle = "stamp_modal_success_top";
                    break;
            }
        }

        getController().getView().setProperty(PROPERTY_IMAGE_HEADER, textHeaderStyle);

        // The bonus amount drives the twists counter. Without a bonus it counts to 200.
        setTime(bonusInfo != null ? bonusInfo.amount : 200);

        getController().getLabels().setText(LABEL_TWISTS, "");
        // Hidden until the counter task ends in onInTransitionComplete, so the bonus cannot be
        // claimed while the count runs.
        getController().getButtons().setVisible(BUTTON_CLAIM, false);
    }

    @Override
    public void onInTransitionComplete(int id, Object params) {
        super.onInTransitionComplete(id, params);

        final LayoutContext layout = getController().getView();

        UiThread.post(new Runnable() {
            public void run() {
                // After the popup-in animation, the counter task runs on LABEL_TWISTS with
                // timeLeft. Its finally callback on the main executor shows the label and the
                // claim button, then starts the twists animation with no completion callback.
                final LayoutAnimator scheduler = layout.getAdapter();
                scheduler.scheduleDelayed(ANIM_POPUP_IN, new Runnable() {
                    public void run() {
                        BonusUtils.createCounterTask(getAppContext().getTimerService(),
                                getController().getLabels(),
                                LABEL_TWISTS,
                                getTime(StateGenericBonus.this),
                                getAppContext().getStatsCollector())
                                .finallyOn(AsyncExecutors.MAIN, new Runnable() {
                                    @Override
                                    public void run() {
                                        getController().getLabels().setVisible(LABEL_TWISTS, true);
                                        getController().getButtons().setVisible(BUTTON_CLAIM, true);
                                        scheduler.scheduleDelayed(ANIM_TWISTS, null);
                                    }
                                }).execute();
                    }
                });
            }
        });

        // This runs at once. The posted runnable above runs later, so the sound plays before the
        // popup-in animation starts.
        animator.playSound(styleIndex, 1, 0);
    }

    @Override
    public void onResume2(int id, Object params) {
        super.onResume2(id, params);

        // The panic-close button is shown only when control returns from the message box state.
        if (id == MessageBoxComponent.StateIds.MESSAGE_BOX) {
            getController().getButtons().setVisible(BUTTON_PANIK_CLOSE, true);
        }
    }

    /** A busy callback for one claim: the state is busy (modal, close disabled) while it runs. */
    public RequestLifecycleListener createLoadingIndicator(final Object key) {
        return createBusyListener(key).asRequestCallback();
    }
}
