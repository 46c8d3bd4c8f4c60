/*
 * Runs the popup shown after a purchase. dispatchCommand writes the fixed texts and leaves both
 * gain labels empty. onEnter then fills those labels from the shop's ProfileState and the
 * session's VIP status, stores the post-purchase point total and plays the sound. onPostCreateView
 * starts the popup animation. Pressing the button may queue a consent reminder and a stamp notice
 * before sendEmptyEvent runs.
 */
package com.rennonex.app.mvc.components.coin_shop.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import unnamed.AppStateRouter;
import unnamed.BalanceFormatter;
import unnamed.BonusRoundInfo;
import unnamed.BonusState;
import unnamed.ChallengeNotifier;
import unnamed.CoinShopComponent;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SoundController;
import unnamed.PolicyService;
import unnamed.ProfileState;
import unnamed.StampCardModel;
import unnamed.PlayerVipStatus;
import unnamed.UserModel;
import unnamed.ViewClickListener;

public class StatePurchaseSuccess extends BusyComponentState<CoinShopComponent, AppContext> implements ViewClickListener {
    public static final int ANIM_POPUP = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_SUB_TITLE = IdGenerator.nextId();

    public static final int LABEL_TEXT = IdGenerator.nextId();
    public static final int LABEL_TWIST_GAIN = IdGenerator.nextId();
    public static final int LABEL_VIP_POINTS_GAIN = IdGenerator.nextId();

    public static final int BUTTON_AWESOME = IdGenerator.nextId();

    /**
     * Its single id serves both as stateType and as the sound key passed to the SoundController.
     */
    public static class PurchaseSuccessTypes {
        public static final int PURCHASE_SUCCESS = IdGenerator.nextId();
    }

    public UserModel userModel;

    public SoundController presenter;

    public int stateType;
    public BonusRoundInfo purchaseCallback;
    public ChallengeNotifier challengeNotifier;
    public BonusState bonusState;

    public StatePurchaseSuccess(
            int stateKey,
            int parentKey,
            AppContext controller,
            boolean forceUpdate,
            CoinShopComponent parent,
            UserModel target,
            ChallengeNotifier notifier,
            BonusState bonus,
            BonusRoundInfo soundPlayer) {
        super(stateKey, parentKey, controller, forceUpdate, parent);
        this.userModel = target;
        this.challengeNotifier = notifier;
        bonusState = bonus;
        purchaseCallback = soundPlayer;

        stateType = StatePurchaseSuccess.PurchaseSuccessTypes.PURCHASE_SUCCESS;

        // The state type is loaded as a sound here, because onEnter later
        // plays the sound of that same type.
        presenter = controller.getSoundController();
        presenter.loadSound(stateType);
    }

    @Override
    public void onValue(int actionId) {
        if (actionId == BUTTON_AWESOME) {
            AppStateRouter sm = (AppStateRouter) getController().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);

            // When the policy check passes, a consent reminder is queued with the LOBBY target.
            if (PolicyService.isEligibleWithFlags(userModel, bonusState, purchaseCallback, userModel.getMaxBetValue(), getController().getAppSettings(), sm.getModelsProvider().getConsentState(), challengeNotifier)) {
                challengeNotifier.post(ChallengeNotifier.NotificationType.CONSENT_REMINDER, ChallengeNotifier.QueueTarget.LOBBY);
            }

            StampCardModel model = getParentComponent().getModelsProvider().getStampModel();
            // Posts the stamp notice unless exactly one stamp is still missing: with 10 required
            // and 9 collected the difference is 1 and nothing is posted, while with 7 collected it
            // is 3 and the notice is posted.
            if (model.getRequiredStamps() - model.getCollectedStamps() != 1L) {
                challengeNotifier.postForCurrentState(ChallengeNotifier.NotificationType.STAMP_COLLECTED);
            }

            // Runs after both checks, whatever their outcome.
            sendEmptyEvent();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layoutContext) {
        super.dispatchCommand(layoutContext);

        layoutContext.setLabel(LABEL_TITLE, localize("loc_purchase_success_title"));
        layoutContext.setLabel(LABEL_SUB_TITLE, localize("loc_purchase_success_sub_title"));
        layoutContext.setLabel(LABEL_TEXT, localize("loc_purchase_success_text"));
        // Cleared here because the gains are only known in onEnter, which writes them through the
        // label view.
        layoutContext.setLabel(LABEL_TWIST_GAIN, null);
        layoutContext.setLabel(LABEL_VIP_POINTS_GAIN, null);

        layoutContext.setButton(BUTTON_AWESOME, localize("loc_purchase_success_button").toUpperCase(), null);

        layoutContext.getListView().onAttach(this);
    }

    @Override
    public void onEnter(int previousState, Object data) {
        super.onEnter(previousState, data);

        ProfileState shopModel = getParentComponent().getModelsProvider().getBoosterModel();
        BalanceFormatter format = getParentComponent().getBalanceFormatter();

        // Null when the purchase carried no twist gain; the label then stays empty.
        Long twistGain = shopModel.getTwistGain();
        PlayerVipStatus vipStatus = ((AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY)).getSessionModel().getVipStatus();

        int vipPointsGain = shopModel.getVipPointsGainValue();

        // Without VIP status the label shows a dash, even when the purchase earned points.
        String pointsTextString = vipStatus != null
                ? (shopModel.getVipPointsGain() + " " + localize("loc_vip_points_abbrev"))
                : "-";

        // The post-purchase total is stored only when points were gained and a status exists: 150
        // points plus a gain of 20 stores 170.
        if (vipPointsGain > 0) {
            if (vipStatus != null) {
                shopModel.setVipPointsAfterPurchase(vipStatus.getPoints() + vipPointsGain);
            }
        }
        if (twistGain != null) {
            getStateManager().getLabelView().setText(LABEL_TWIST_GAIN, format.format(twistGain, false));
        }
        getStateManager().getLabelView().setText(LABEL_VIP_POINTS_GAIN, pointsTextString);

        presenter.playSound(stateType, 1.0, 0.0);
    }

    @Override
    public void onPostCreateView(int previousState, Object data) {
        super.onPostCreateView(previousState, data);

        // Started after the view has been created, so the layout holding ANIM_POPUP is in place.
        getStateManager().getView().getAnimations().play(StatePurchaseSuccess.ANIM_POPUP, null);
    }

    public CoinShopComponent getParentComponent() {
        return getOwner();
    }
}
