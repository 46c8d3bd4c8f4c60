/*
 * Drives the timed coinpack offer popup. dispatchCommand sets up labels and the buy button,
 * creates the fade timer once and binds the push client's stage stream, so onEvent receives
 * stages: Active stores the pack and redraws, Countdown shows the timer, Deactivated closes, and
 * Activated asks the component to show the next pack. After the in-transition an async chain
 * refreshes VIP data, and the redraw happens on the main thread. Buy disables the button, pauses
 * the stage stream and hands the pack to the component; the ShopListener callbacks then resume the
 * stream or reset and refresh profile state. onResume2 closes the popup after a purchase success
 * or when no pack is held.
 */
package com.rennonex.app.mvc.components.coin_shop.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.BalanceFormatter;
import unnamed.ChallengeNotifier;
import unnamed.CoinShopComponent;
import unnamed.ComponentProvider;
import unnamed.EventBinding;
import unnamed.EventBus;
import unnamed.EventHandlers;
import unnamed.EventHandlers.LifecycleEventType;
import unnamed.EventListener;
import unnamed.AppContext;
import unnamed.BusyCallback;
import unnamed.Component;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ButtonPanel;
import unnamed.Logger;
import unnamed.SoundController;
import unnamed.MessageBoxComponent;
import unnamed.OperationResult;
import unnamed.PolicyHelper;
import unnamed.ProfileState;
import unnamed.PurchaseCallbacks;
import unnamed.PurchaseCallbacks.SpecialDealFadeController;
import unnamed.PurchaseDialogs;
import unnamed.ShopListener;
import unnamed.PurchaseInfo;
import unnamed.AsyncExecutors;
import unnamed.ActionUtils;
import unnamed.TimedCoinpackProvider.Activated;
import unnamed.TimedCoinpackProvider.Active;
import unnamed.TimedCoinpackProvider.Countdown;
import unnamed.TimedCoinpackProvider.Deactivated;
import unnamed.TimedCoinpackProvider.Stage;
import unnamed.TimedCoinpackShopItem;
import unnamed.UserModel;
import unnamed.VipUtils;
import unnamed.ViewClickListener;

/**
 * Timed coinpack offer dialog.
 */
public class StateTimedCoinShop extends StatePopupBase<CoinShopComponent, AppContext>
        implements ViewClickListener, ShopListener, EventListener<Stage> {

    /**
     * Holds the state id, which is also used as the sound id.
     */
    public static class TimedShopIds {
        public final static int TIMED_SHOP = IdGenerator.nextId();
    }

    private final static String LOG_TAG = "TIMED COIN SHOP - ";

    private final static String BUTTON_BUY_TEXT = "loc_lobby_buy";
    private final static String LABEL_TITLE_TEXT = "loc_timed_title";

    /**
     * View element ids used with the layout context and the label and button controllers.
     */
    public final static int LABEL_TIMER = IdGenerator.nextId();
    public final static int LABEL_TITLE = IdGenerator.nextId();
    public final static int LABEL_TWISTS_BASE = IdGenerator.nextId();
    public final static int LABEL_VIP_BONUS = IdGenerator.nextId();
    public final static int LABEL_SHOP_BONUS = IdGenerator.nextId();
    public final static int LABEL_VIP_POINTS = IdGenerator.nextId();
    public final static int LABEL_STAMP_POINTS = IdGenerator.nextId();
    public final static int LABEL_TWISTS_TOTAL = IdGenerator.nextId();
    public final static int LABEL_PRICE = IdGenerator.nextId();

    public final static int BUTTON_BUY = IdGenerator.nextId();

    /**
     * Busy-operation ids. The purchase id goes to createOperation; the VIP fetch id is set around
     * the async chain in onInTransitionComplete.
     */
    private static final int OPERATION_TRIGGER_PURCHASE = IdGenerator.nextId();
    private static final int OPERATION_FETCH_VIP_INFO = IdGenerator.nextId();
    private static final String LABEL_VIP_BONUS_TEXT = "loc_timed_vip_bonus";

    /**
     * Created on the first dispatchCommand and kept across later calls; showTimer and sendEvent
     * both call it.
     */
    public SpecialDealFadeController timer;
    public UserModel shopProvider;
    public ProfileState shopData;

    /**
     * The pack on display. It stays null until an Active stage arrives, and the buy button is
     * enabled only while it is non-null.
     */
    public TimedCoinpackShopItem currentPack;

    /**
     * Taken from the push client in dispatchCommand. It is paused for this listener during a
     * purchase and resumed on cancel or error.
     */
    public EventBus<Stage> packListener;

    public final int stateType;
    public final SoundController animator;
    public BalanceFormatter twistFormatter;

    public final static String PROPERTY_VIP_IMAGE = "propertyVipImage";

    public StateTimedCoinShop(int viewId, int sourceStateId, AppContext context, boolean busy,
                              CoinShopComponent d, UserModel provider) {

        // Profile state and the balance formatter come from component d; provider is kept as
        // shopProvider for VIP multipliers and purchase dialogs.
        super(viewId, sourceStateId, context, busy, d);

        shopProvider = provider;
        shopData = d.getModels().getProfileState();
        twistFormatter = d.getBalanceFormatter();

        stateType = TimedShopIds.TIMED_SHOP;

        animator = context.getSoundController();
        // Loaded here; onEnter plays it on every entry.
        animator.loadSound(stateType);
    }

    /**
     * Hides everything except title and stamp points; stage events and updatePackDisplay reveal
     * them again.
     */
    public final void hideLabels() {
        getController().getLabels().setVisible(LABEL_TIMER, false);
        getController().getLabels().setVisible(LABEL_TWISTS_BASE, false);
        getController().getLabels().setVisible(LABEL_SHOP_BONUS, false);
        getController().getLabels().setVisible(LABEL_VIP_POINTS, false);
        getController().getLabels().setVisible(LABEL_VIP_BONUS, false);
        getController().getLabels().setVisible(LABEL_TWISTS_TOTAL, false);
        getController().getLabels().setVisible(LABEL_PRICE, false);
    }

    @Override
    public void onEvent(Stage info) {
        // Only an Active stage replaces the pack; the other stage types leave currentPack
        // untouched.
        if (info instanceof Active) {
            currentPack = info.coinpack;

            updatePackDisplay();

        } else if (info instanceof Countdown) {
            // show countdown
            Countdown counter = (Countdown) info;

            // The countdown's label text and remaining time go straight to the timer display.
            showTimer(counter.label, counter.remainingMillis);

        } else if (info instanceof Deactivated) {
            // closing the offer
            close();

        } else if (info instanceof Activated) {
            // Activated is not drawn in place; a message asks the component to show the next timed
            // pack.
            sendEvent(ActionUtils.create(CoinShopComponent.Messages.MESSAGE_SHOW_NEXT_TIMED_COIN_PACK));
        }
    }

    public final void showTimer(String label, long remainingMillis) {
        getController().getLabels().setText(LABEL_TIMER, label);
        getController().getLabels().setVisible(LABEL_TIMER, true);
        // Fades out over the remaining milliseconds reported by the countdown.
        timer.fadeOut(remainingMillis);
    }

    public final void updatePackDisplay() {
        // Stays "-" when reading the percentages fails, so the VIP label then shows "+-%".
        String vipPercentage = "-";

        if (currentPack != null) {
            int shopPercentage = 0;
            double shopBonus = 0;
            // A NullPointerException here is logged, leaving shopPercentage and shopBonus at 0 and
            // vipPercentage at "-".
            try {
                // intValue truncates for the label, while shopBonus keeps the full double for the
                // total.
                shopPercentage = currentPack.getPercentage().intValue();
                shopBonus = currentPack.getPercentage();
                vipPercentage = String.valueOf(currentPack.getVipBenefitPercentage());
            } catch (NullPointerException e) {
                Logger.log(LOG_TAG + "there is no active coin pack");
                e.printStackTrace();
            }
            // Combined percent is shop plus VIP. For example, base 1000 with shop 20 and VIP 5
            // gives 1000 × 1.25 = 1250, truncated to long.
            final double percentage = shopBonus + currentPack.getVipBenefitPercentage();
            final long total = (long) (currentPack.getBaseCredits() * (1 + percentage / 100));
            final Long base = currentPack.getBaseCredits().longValue();

            // set special label for twists
            getController().getLabels().setText(LABEL_TWISTS_BASE, twistFormatter.format(base, false));
            getController().getLabels().setText(LABEL_TWISTS_TOTAL, twistFormatter.format(total, false));

            // The base label is shown only when the total differs from the base, that is, when a
            // bonus changes the amount.
            getController().getLabels().setVisible(LABEL_TWISTS_BASE, !base.equals(total));
            getController().getLabels().setVisible(LABEL_TWISTS_TOTAL, true);

            // set special label for vip statistics
            getController().getLabels().setText(LABEL_VIP_BONUS, "+" + vipPercentage + "% " + localize("loc_vip"));
            getController().getLabels().setText(LABEL_SHOP_BONUS, "+" + shopPercentage + "%");

            // VIP and shop bonus labels appear only for positive percentages.
            getController().getLabels().setVisible(LABEL_VIP_BONUS, currentPack.getVipBenefitPercentage() > 0);
            getController().getLabels().setVisible(LABEL_SHOP_BONUS, shopPercentage > 0);

            getController().getLabels().setText(LABEL_VIP_POINTS, currentPack.formatPosition(getContext()) + " " + localize("loc_vip"));
            // The VIP points text comes from the pack's formatPosition and shows only for a
            // positive points gain.
            getController().getLabels().setVisible(LABEL_VIP_POINTS, currentPack.getVipPointsGain() > 0);

            String vipImage = VipUtils.getVipSmallIconName(currentPack.getOwner());
            getController().getView().setProperty(PROPERTY_VIP_IMAGE, vipImage);
        }

        // Runs even with no pack, so the buy button is disabled whenever currentPack is null.
        getController().getButtons().setEnabled(BUTTON_BUY, currentPack != null);
        updateBuyButton();
    }

    /**
     * The price label is set only when the pack name is non-null and non-empty and the component
     * maps it to a non-null price key; otherwise the label keeps its previous text and visibility.
     */
    public final void updateBuyButton() {
        if (currentPack != null) {
            final String packId = currentPack.getName();
            if (packId == null) {
                return;
            }

            final String[] pars = new String[]{component().toPriceKey(packId)};

            if (pars[0] != null && !packId.isEmpty()) {
                // The label shows the pack description; the price key only gates whether it is
                // set.
                getController().getLabels().setText(LABEL_PRICE, currentPack.getDescription());
                getController().getLabels().setVisible(LABEL_PRICE, true);
            }
        }
    }

    @Override
    public void sendEvent(Object data) {

        // When this is not the active state, the event is dropped entirely, including the timer
        // reset.
        if (isAttached()) {
            if (data != null) {
                Logger.log(String.format("%s endState(%s)", LOG_TAG, data));
            }
            // Hides the timer and resets the fade before the base sends the event, so every exit
            // through here (close, next-pack message) stops the countdown.
            getController().getLabels().setVisible(LABEL_TIMER, false);
            timer.reset();
            super.sendEvent(data);
        }
    }

    @Override
    public void onValue(int val) {
        // The base handles the value first; the buy logic runs after it.
        super.onValue(val);
        if (val == BUTTON_BUY) {
            if (currentPack == null) {
                return;
            }

            // Disables the button and pauses stage delivery to this listener while the purchase
            // runs; onPurchaseCancelled and onPurchaseError resume it.
            getController().getButtons().setEnabled(BUTTON_BUY, false);
            packListener.pause(this);
            // The busy listener is tied to the purchase operation id, and the class's simple name
            // is passed as the source string.
            component().purchaseItem(currentPack, createOperation(OPERATION_TRIGGER_PURCHASE), StateTimedCoinShop.class.getSimpleName());
        }
    }

    @Override
    public void dispatchCommand(LayoutContext c) {
        super.dispatchCommand(c);
        // The timer starts empty and stamp points are fixed at "+ 1 " plus the localized stamp
        // word; the other labels stay null until updatePackDisplay.
        c.setLabel(LABEL_TIMER, "");
        c.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
        c.setLabel(LABEL_TWISTS_BASE, null);
        c.setLabel(LABEL_SHOP_BONUS, null);
        c.setLabel(LABEL_VIP_BONUS, null);
        c.setLabel(LABEL_VIP_POINTS, null);
        c.setLabel(LABEL_STAMP_POINTS, "+ 1 " + localize("loc_stamp"));
        c.setLabel(LABEL_TWISTS_TOTAL, null);
        c.setLabel(LABEL_PRICE, null);

        c.setButton(BUTTON_BUY, localize(BUTTON_BUY_TEXT).toUpperCase(), "hc: BUY");

        // attach list view
        ButtonPanel list = c.getListView();
        list.onAttach(this);
        // Buy stays disabled until a pack is displayed.
        list.setEnabled(BUTTON_BUY, false);

        if (timer == null) {
            timer = new SpecialDealFadeController(c, getContext().getScheduler());
        }

        // start listen for coin pack updates
        packListener = getContext().getPushClient().getStages();
        EventHandlers.createLifecycleHandler(this, LifecycleEventType.EnterLeave)
                .register(new EventBinding<Stage>(packListener, this));
    }

    @Override
    public void onEnter(int fromId, Object inData) {
        super.onEnter(fromId, inData);
        Logger.log(LOG_TAG + "StateTimedCoinShop onEnter()");

        hideLabels();

        getController().getButtons().setEnabled(BUTTON_BUY, false);

        // Registers for purchase callbacks; onLeave removes the listener.
        component().addListener(this);

        animator.playSound(stateType, 1, 0);
    }

    @Override
    public void onInTransitionComplete(int fromId, Object inData) {
        super.onInTransitionComplete(fromId, inData);

        // get required information
        final AppStateRouter router = (AppStateRouter) getComponent(AppStateRouter.COMPONENT_KEY);

        // Stays busy until the finalizer clears the flag on the main thread.
        setOperationRunning(OPERATION_FETCH_VIP_INFO, true);
        // VIP points and rank refresh run together, VIP levels run after both, and the finalizer
        // runs on the main executor.
        AsyncChain.allOf(
                PolicyHelper.createVipPointsTask(router),
                PolicyHelper.createRankRefreshTask(router))
                .then(PolicyHelper.createVipLevelsTask(router))
                .finallyOn(AsyncExecutors.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        // Applies the VIP reward multiplier from the refreshed profile to
                        // shopData, using shopProvider.
                        VipUtils.applyRewardMultiplier(router.getModel().getProfile(),
                                shopData, shopProvider, true);

                        // A negative VIP points gain triggers a swap for the same-named pack from
                        // shopData; the first name match wins, and without a match the old pack
                        // stays.
                        if (currentPack != null && currentPack.getVipPointsGain() < 0) {
                            for (TimedCoinpackShopItem pack : shopData.getTimedCoinpacks()) {
                                if (currentPack.getName().equals(pack.getName())) {
                                    currentPack = pack;
                                    break;
                                }
                            }
                        }
                        // Redraws even when no pack is held, which keeps buy disabled.
                        updatePackDisplay();
                        setOperationRunning(OPERATION_FETCH_VIP_INFO, false);
                    }
                })
                .start();

    }

    @Override
    public void onLeave(int toId) {
        super.onLeave(toId);
        Logger.log(LOG_TAG + "StateTimedCoinShop onLeave()");
        // Profile state is reset on every leave, before purchase callbacks are unregistered.
        shopData.reset();

        component().removeListener(this);
    }

    @Override
    public void onPurchaseComplete(String requestData, PurchaseInfo result) {
        Logger.log(LOG_TAG + "on purchase complete");

        // Hides the success display, resets profile state, shows the timed coinpack flow and
        // refreshes profile state through the component looked up by key; the stage stream is not
        // resumed here.
        component().hidePurchaseSuccess();

        component().getModels().getProfileState().reset();

        PurchaseCallbacks.showTimedCoinpack(getContext(), component().getModels().getProfileState());

        CoinShopComponent provider = (CoinShopComponent) getComponent(CoinShopComponent.COMPONENT_KEY);
        provider.getData().getProfileState().refresh();
    }

    @Override
    public void onPurchaseCancelled(String requestData) {
        // Resumes stage delivery and re-enables buy if a pack is still held.
        packListener.resume(this);

        getController().getButtons().setEnabled(BUTTON_BUY, currentPack != null);
    }

    @Override
    public void onPurchaseError(String requestData, OperationResult result) {
        Logger.log(LOG_TAG + "on purchase error");

        // Shows the result dialog and resumes the stream; the button is re-enabled by onResume2
        // when returning from the message box.
        PurchaseDialogs.showPurchaseResult(getContext(), component().getModels().getProfileState(), shopProvider, result);

        packListener.resume(this);
    }

    @Override
    public void onResume2(int fromId, Object inData) {
        super.onResume2(fromId, inData);
        Logger.log(LOG_TAG + "StateTimedCoinShop onResume()");

        // Returning from a message box re-enables buy when a pack is held.
        if (fromId == MessageBoxComponent.States.MESSAGE_BOX) {
            getController().getButtons().setEnabled(BUTTON_BUY, currentPack != null);
        }

        // Closes after a purchase success or when no pack is held; the method continues
        // afterwards, so notifications are dismissed in every case.
        if (fromId == CoinShopComponent.States.PURCHASE_SUCCESS || currentPack == null) {
            // close if the purchase succeeded or no coin pack is available
            Logger.log(LOG_TAG + "close StateTimedCoinShop - the purchase was successful");
            close();
        }

        // get coinpack notify component and hide its notifications
        AppStateRouter router = (AppStateRouter) getComponent(AppStateRouter.COMPONENT_KEY);
        // Dismisses timed-coinpack-stage notifications queued for the lobby.
        router.getModel().getNotifier().dismiss(ChallengeNotifier.NotificationType.NEW_TIMED_COINPACK_STAGE,
                ChallengeNotifier.QueueTarget.LOBBY);
    }

    public CoinShopComponent component() {
        return getOwner();
    }

    /**
     * Attachment means being the active state; sendEvent checks this before doing anything.
     */
    public boolean isAttached() {
        return isActiveState();
    }

    public void close() {
        sendEmptyEvent();
    }

    public void setOperationRunning(int operationId, boolean running) {
        // Toggles the base class's busy flag for the given operation id.
        setBusyFor(operationId, running);
    }

    public BusyCallback createOperation(int operationId) {
        return createBusyListener(operationId);
    }
}
