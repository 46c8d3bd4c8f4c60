/*
 * Shows an out-of-credits popup that offers a single coinpack and starts its purchase. When the
 * entry transition completes, refreshCoinPacks runs an async chain that reloads coinpack, product,
 * VIP and bonus data. The chain's finalizer calls updateCoinpackView, which picks a pack through
 * selectCoinPack and fills the labels. The chosen pack is held in coinPack, and onClick hands it
 * to the shop. The shop listener registered in onEnter and removed in onLeave then reports errors,
 * cancellation or completion back here. The buy button is disabled while a purchase runs and
 * re-enabled on cancellation or when the message box state resumes this one.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.AppContext;
import unnamed.BusyCallback;
import unnamed.Component;
import unnamed.StateManager;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.BonusConfig;
import unnamed.Coinpack;
import unnamed.CollectionHelper;
import unnamed.CollectionUtils;
import unnamed.ComponentProvider;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.GameConfig;
import unnamed.GameHost;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.Logger;
import unnamed.Mapper;
import unnamed.MessageBoxComponent;
import unnamed.OperationResult;
import unnamed.PolicyHelper;
import unnamed.ProfileState;
import unnamed.PurchaseCallbacks;
import unnamed.PurchaseDialogs;
import unnamed.PurchaseInfo;
import unnamed.ShopListener;
import unnamed.Reducer;
import unnamed.RequestFactory;
import unnamed.TaskFactory;
import unnamed.TextInputView;
import unnamed.TrackingEvent;
import unnamed.UserPropertyTracker;
import unnamed.ViewController;
import unnamed.VipStatus;
import unnamed.VipTierPoints;
import unnamed.VipUtils;

public class StateOutOfCredits extends StatePopupBase<AppStateRouter, AppContext> implements ShopListener {

    /**
     * Label and button ids used to address the view's widgets, drawn from IdGenerator when the
     * class loads.
     */
    public static final int 	LABEL_TITLE = IdGenerator.nextId();
    public static final int 	LABEL_INCENTIVE = IdGenerator.nextId();
    public static final int 	LABEL_TWISTS_BASE = IdGenerator.nextId();
    public static final int 	LABEL_PROMO_PERCENTAGE = IdGenerator.nextId();
    public static final int 	LABEL_STAMP = IdGenerator.nextId();
    public static final int 	LABEL_VIP_PERCENTAGE = IdGenerator.nextId();
    public static final int 	LABEL_VIP_POINTS = IdGenerator.nextId();
    public static final int 	LABEL_TWISTS_FINAL = IdGenerator.nextId();
    public static final int 	LABEL_PRICE = IdGenerator.nextId();

    public static final int 	BUTTON_BUY = IdGenerator.nextId();

    /**
     * View property toggled by setCoinpackInfoVisible to show or hide the coinpack details block.
     */
    public static final String 	PROPERTY_COINPACK_INFO_VISIBLE = "propertyCoinpackInfoVisible";

    /**
     * Operation ids for the busy state: one covers the data refresh, the other the purchase handle
     * passed to the shop.
     */
    private static final int 	OPERATION_FETCH_INFO = IdGenerator.nextId();
    private static final int 	OPERATION_TRIGGER_PURCHASE = IdGenerator.nextId();
    /**
     * Tracking name sent in place of a pack name when no coinpack could be selected.
     */
    private static final String TRACKER_ERROR_NO_COINPACK = "coinPackNotRetrieved";

    private static final String LOG_TAG = "OUT OF CREDITS - ";

    /**
     * Pack currently offered; null while data loads or when none could be selected, and onClick
     * ignores the buy button in that case.
     */
    public Coinpack coinPack;

    public StateOutOfCredits(int stateId, int inflateResId, AppContext context, boolean bMultiOpSupported, AppStateRouter appStateRouter) {
        super(stateId, inflateResId, context, bMultiOpSupported, appStateRouter);
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);

        view.setLabel(LABEL_TITLE, this.localize("loc_out_of_credits_title"));
        view.setLabel(LABEL_INCENTIVE, this.localize("loc_out_incentive"));

        // The numeric labels start empty and the info block starts hidden, so nothing stale shows
        // until updateCoinpackView fills them.
        view.setLabel(LABEL_TWISTS_BASE, "");
        view.setLabel(LABEL_PROMO_PERCENTAGE, "");
        view.setLabel(LABEL_VIP_PERCENTAGE, "");
        view.setLabel(LABEL_VIP_POINTS, "");
        view.setLabel(LABEL_STAMP, "");
        view.setLabel(LABEL_TWISTS_FINAL, "");
        view.setLabel(LABEL_PRICE, "");

        view.setButton(BUTTON_BUY, this.localize("loc_lobby_buy").toUpperCase(), null);

        setCoinpackInfoVisible(false);
    }

    @Override
    public void onEnter(int operationId, Object params) {
        super.onEnter(operationId, params);
        // Registers for purchase callbacks; onLeave unregisters, so the two calls must stay
        // paired.
        this.getAppContext().getShop().registerListener(this);
    }

    @Override
    public void onInTransitionComplete(int type, Object params) {
        super.onInTransitionComplete(type, params);
        // Data loading waits for the entry transition to finish rather than starting in onEnter.
        refreshCoinPacks();
    }

    /**
     * Reloads the coinpack and VIP data and refreshes the offered coinpack.
     */
    public final void refreshCoinPacks() {
        // Marks the fetch as busy and drops the previous pack, so the buy button cannot act on
        // stale data while the chain runs.
        setOperationBusy(OPERATION_FETCH_INFO, true);

        coinPack = null;
        setCoinpackInfoVisible(false);

        final GameHost gameHost = (GameHost) this.getComponent(GameHost.COMPONENT_KEY);
        final ProfileState profile = this.getAppContext().getShop().getShopData().getProfileState();

        // Chain order: coinpack callbacks, then the shop's product loader, then tier points and
        // VIP status together, then the bonus config.
        AsyncChain
                .allWithCallbacks(null, null,
                        PurchaseCallbacks.coinpack(getApp(), profile)
                )

                .then(this.getAppContext().getShop().createProductLoader())
                .thenAll(
                        PolicyHelper.loadTierPoints(this.getAppContext()),
                        PolicyHelper.loadVipStatus(this.getAppContext())
                )
                .then(PolicyHelper.loadBonusConfig(this.getAppContext()))

                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object data, String extendedErrorText) {
                        // Errors from the tier points, VIP status or bonus config steps are
                        // ignored after busy is cleared, so missing VIP data does not close the
                        // popup.
                        setOperationBusy(OPERATION_FETCH_INFO, false);
                        if (	(data instanceof VipTierPoints) ||
                                (data instanceof VipStatus) ||
                                (data instanceof BonusConfig)) {
                            return;
                        }

                        String text = null;
                        String title = extendedErrorText;
                        // For a server response, the status code is mapped to the message text,
                        // and to a title only when no extended error text was given.
                        if (data instanceof ServerResponse) {
                            ServerResponse r = (ServerResponse) data;
                            int errorCode = r.getStatusCode();
                            ErrorMapper emap = getApp().getUserSettings();
                            text = emap.resolveString(errorCode);
                            if (title == null) {
                                title = emap.resolveTyped(errorCode, StateOutOfCredits.this.getClass());
                            }

                        }
                        Logger.error(LOG_TAG + title);
                        // Any other failure is logged and shown in an OK dialog, and the popup
                        // closes once that dialog is dismissed.
                        ErrorDialog.showOkDialogThen(
                                text,
                                title,
                                getApp().getDialogHost(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        closePopup();
                                    }
                                }
                        );
                    }
                })

                .setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(LOG_TAG + "update data completed");
                        // Applies the VIP reward multiplier before the view is rebuilt, so the
                        // pack values shown include it.
                        VipUtils.applyRewardMultiplier(getRouter().getModel().getVipLevelInfoStore(), profile, getAppContext().getUserModel(), false);
                        updateCoinpackView();
                        setOperationBusy(OPERATION_FETCH_INFO, false);
                    }
                })

                .start()
        ;
    }

    /**
     * True only when the router has a game state, a current game config exists and that config has
     * the HighRoller feature.
     */
    public boolean isHighRoller() {
        boolean isHighRoller = false;

        final GameConfig gc = this.getRouter().getModel().getCurrentGame().getCurrentGame();

        if (getRouter().hasState(AppStateRouter.StateType.GAME) == false ||
                gc == null) {
            return false;
        }

        if (gc != null && gc.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
            isHighRoller = true;
        }
        return isHighRoller;
    }

    /**
     * Picks the coinpack to offer from the given packs.
     */
    public Coinpack selectCoinPack(ProfileState profile, Coinpack[] packs) {
        // Compares each pack id with the id of the last bought pack; packs with a null id never
        // match.
        final String currentPack = profile.getLastBoughtCoinPkgId();
        Coinpack selectedPack = null;

        Coinpack largestPack = null;
        Coinpack currentCoinpack = null;
        for (Coinpack pack : packs) {
            if (pack.getId() != null && pack.getId().equals(currentPack)) {
                currentCoinpack = pack;
            }

            // Tracks the pack with the most total credits; on a tie the earlier pack is kept.
            if (largestPack == null
                    || (pack.getTotalCredits() > largestPack.getTotalCredits())) {
                largestPack = pack;
            }
        }

        // High rollers are offered the largest pack regardless of purchase history.
        if (isHighRoller()) {
            selectedPack = largestPack;
        }
        else {
            if (currentCoinpack != null) {
                // findNextLargerPack returns the current pack when nothing is priced higher, so
                // next is never null here and the promo comparison then keeps the current pack.
                // Example: last bought at 4.99 with a 10% promo and a next pack at 9.99 with 20%
                // gives 9.99; with a next promo of 10% or less it stays at 4.99.
                final Coinpack next = findNextLargerPack(currentCoinpack, packs);
                if (next != null && next.getPromoPercentage() <= currentCoinpack.getPromoPercentage()) {
                    selectedPack = currentCoinpack;
                }
                else {
                    selectedPack = next;
                }

            } else {
                // Sorts the passed array in place by ascending price; a pack with a null price
                // compares equal to every other pack.
                Arrays.sort(packs, new Comparator<Coinpack>() {
                    @Override
                    public int compare(Coinpack coinpack, Coinpack t1) {
                        if (coinpack != null && t1 != null && coinpack.getPriceValue() != null && t1.getPriceValue() != null) {
                            return coinpack.getPriceValue().compareTo(t1.getPriceValue());
                        }
                        return 0;
                    }
                });

                // most bang for the buck coinpack
                List<Coinpack> subset = CollectionHelper.takeFromEdge(Arrays.asList(packs), 4, CollectionHelper.EdgeSide.Head);
                // From the subset taken at the head of the price-sorted list with a count of 4,
                // this picks the highest promo percentage and, among packs sharing it, the lowest
                // price.
                if (subset.size() > 0) {
                    double maxValue = CollectionUtils.maxBy(subset, new Mapper<Double, Coinpack>() {
                        @Override
                        public Double convert(Coinpack pack) {
                            return pack.getPromoPercentage();
                        }
                    });

                    // The reduce starts from null and skips packs below the maximum promo. It
                    // takes the first pack at the maximum, and a later pack replaces it only if it
                    // is strictly cheaper with both prices known. Example: 1.99 at 0%, 4.99 at 20%
                    // and 9.99 at 20% gives 4.99.
                    selectedPack = CollectionUtils.reduce(subset, new Reducer<Coinpack, Coinpack>() {
                        @Override
                        public Coinpack apply(Coinpack result, Coinpack next) {
                            if (next.getPromoPercentage() != maxValue) {
                                return result;
                            }

                            if (	result != null
                                    && (	(next.getPriceValue() == null || result.getPriceValue() == null) || (next.getPriceValue() >= result.getPriceValue()))) {
                                return result;
                            }

                            return next;
                        }
                    }, null);

                }
            }
        }
        return selectedPack;
    }

    /**
     * Returns the cheapest pack priced above the given one, or the given one if there is none.
     */
    public final Coinpack findNextLargerPack(Coinpack current, Coinpack[] packs) {
        Coinpack selectedPack = null;
        for (Coinpack pack : packs) {
            // Packs without a price are skipped, and the loop keeps the lowest price strictly
            // above the current pack's. Example: prices 1.99, 4.99 and 9.99 with current 1.99 give
            // 4.99.
            if (pack.getPriceValue() != null && pack.getPriceValue() > current.getPriceValue()) {
                if (selectedPack == null || pack.getPriceValue() < selectedPack.getPriceValue()) {
                    selectedPack = pack;
                }
            }
        }
        return selectedPack != null ? selectedPack : current;
    }

    public final void setCoinpackInfoVisible(boolean visible) {
        this.getPresenter().getView().setProperty(PROPERTY_COINPACK_INFO_VISIBLE, visible);

        final ViewController vc = this.getPresenter().getButtons();
        // The buy button's visibility and its enabled state both follow the info block.
        vc.setVisible(BUTTON_BUY, visible);
        this.getPresenter().getButtons().setEnabled(BUTTON_BUY, visible);

        if (visible == false) {
            // Hiding also hides the promo and VIP percentage labels; showing leaves them to
            // updateCoinpackView, which sets them for each pack.
            getPresenter().getLabelView().setVisible(LABEL_PROMO_PERCENTAGE, visible);
            getPresenter().getLabelView().setVisible(LABEL_VIP_PERCENTAGE, visible);
        }
    }

    public void updateCoinpackView() {
        // Reads packs from the profile state filled by refreshCoinPacks; if there are no packs or
        // no selection, coinPack stays null and the info block stays hidden.
        this.coinPack = null;
        final ProfileState profile = this.getAppContext().getShop().getShopData().getProfileState();
        final Coinpack packs[] = profile.getCoinpacks();
        if (packs != null && packs.length > 0) {
            this.coinPack = selectCoinPack(profile, packs);
        }

        if (this.coinPack != null) {
            final TextInputView label = getPresenter().getLabelView();

            label.setText(LABEL_TWISTS_BASE, getApp().getStatsCollector().format(this.coinPack.getBaseCredits().longValue(), false));
            // The promo and VIP labels show only for percentages above zero, and the promo text is
            // truncated to an integer, so 12.5 shows as +12%.
            label.setVisible(LABEL_PROMO_PERCENTAGE, (this.coinPack.getPromoPercentage() > 0));
            label.setText(LABEL_PROMO_PERCENTAGE, "+" + this.coinPack.getPromoPercentage().intValue() + "%");
            label.setVisible(LABEL_VIP_PERCENTAGE, (this.coinPack.getVipBenefitPercentage() > 0));
            label.setText(LABEL_STAMP, "+ 1 " + this.localize("loc_stamp").toUpperCase());
            label.setText(LABEL_VIP_PERCENTAGE, "+" + this.coinPack.getVipBenefitPercentage() + "% " + this.localize("loc_out_vip"));
            label.setText(LABEL_VIP_POINTS, this.coinPack.formatVipPoints(getApp()) + " " + this.localize("loc_out_vip"));
            label.setText(LABEL_TWISTS_FINAL, getApp().getStatsCollector().format((long) this.coinPack.getTotalCredits(), false));
            label.setText(LABEL_PRICE, this.coinPack.getPriceText());
        }

        setCoinpackInfoVisible(this.coinPack != null);

        final UserPropertyTracker tracker = this.getAppContext().getTracker();
        // Reports the out-of-credits event with the pack's tracking name, or with the no-coinpack
        // marker when no pack was selected.
        tracker.notifyListeners(TrackingEvent.Events.outOfTwist(this.coinPack != null ? this.coinPack.getTrackingName() : TRACKER_ERROR_NO_COINPACK));
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);

        if (id == BUTTON_BUY && this.coinPack != null) {

            final ViewController vc = getPresenter().getButtons();
            // Disables buy at once so repeated taps do not start a second purchase; cancellation
            // or a resume from the message box re-enables it.
            vc.setEnabled(BUTTON_BUY, false);

            // After the shop finishes, this re-runs the coinpack callbacks and then
            // refreshCoinPacks, so the offer reflects the new purchase history.
            final Runnable afterPurchase = new Runnable() {
                @Override
                public void run() {
                    final ProfileState profile = getAppContext().getShop().getShopData().getProfileState();
                    AsyncChain
                            .self(PurchaseCallbacks.coinpack(getApp(), profile))
                            .setFinalizer(new Runnable() {
                                @Override
                                public void run() {
                                    refreshCoinPacks();
                                }
                            })
                            .start()
                    ;
                }
            };

            // The class's simple name is passed as the purchase source, and the busy handle ties
            // the purchase to OPERATION_TRIGGER_PURCHASE.
            this.getAppContext().getShop().startPurchase(this.coinPack, createOperationHandle(OPERATION_TRIGGER_PURCHASE), StateOutOfCredits.class.getSimpleName(), afterPurchase);
        }
    }

    @Override
    public void onLeave(int id) {
        super.onLeave(id);
        this.getAppContext().getShop().unregisterListener(this);
    }

    @Override
    public void onResume2(int operationId, Object payload) {
        super.onResume2(operationId, payload);

        // Only a return from the message box state re-enables buy; onPurchaseError does not
        // re-enable the button itself.
        if (operationId == MessageBoxComponent.StateIds.MESSAGE_BOX) {
            ViewController vc = getPresenter().getButtons();
            vc.setEnabled(BUTTON_BUY, true);
        }
    }

    @Override
    public void onPurchaseError(String productId, OperationResult result) {
        // Shows the result of the failed operation while the buy button stays disabled.
        PurchaseDialogs.showPurchaseResult(this.getApp(), this.getAppContext().getShop().getShopData().getProfileState(), this.getAppContext().getUserModel(), result);
    }

    @Override
    public void onPurchaseCancelled(String productId) {
        ViewController vc = this.getPresenter().getButtons();
        vc.setEnabled(BUTTON_BUY, true);
    }

    @Override
    public void onPurchaseComplete(String productId, PurchaseInfo purchaseInfo) {
        Logger.info(LOG_TAG + "on purchase complete");
        // Resets the shop and the failed payment counter, then closes the router flow's current
        // state.
        getAppContext().getShop().reset();
        getAppContext().getShop().getShopData().getProfileState().resetFailedPayAttempts();

        final AppStateRouter container = (AppStateRouter)getComponent(AppStateRouter.COMPONENT_KEY);
        container.getFlow().getCurrentState().close();
    }

    /**
     * Thin wrappers over the base class for view access, busy flags, busy listeners and closing
     * through an empty event.
     */
    public StateManager<AppContext> getPresenter() {
        return getStateManager();
    }

    public void setOperationBusy(int operationId, boolean busy) {
        setBusyFor(operationId, busy);
    }

    public BusyCallback createOperationHandle(int operationId) {
        return createBusyListener(operationId);
    }

    public void closePopup() {
        sendEmptyEvent();
    }
}
