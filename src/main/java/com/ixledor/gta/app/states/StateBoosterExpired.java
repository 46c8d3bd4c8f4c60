/*
 * Shows a popup for an expired booster that offers to rebuy it or to open the booster shop. When
 * the in-transition completes with a booster type, it refreshes rank, reloads the account's recent
 * booster purchases into the profile and refreshes VIP data. It then picks one booster entry whose
 * price, points, percentage and duration fill the labels and buy button. The buy button hands the
 * chosen entry to the shop manager. This state is a purchase listener between enter and leave; on
 * completion it refetches boosters and routes to the activated popup for the bought type.
 */
package com.ixledor.gta.app.states;

import unnamed.StateManager;
import unnamed.Component;
import unnamed.BusyCallback;
import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.Booster;
import unnamed.CollectionUtils;
import unnamed.CompletionCallback;
import unnamed.CoinShopComponent;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ButtonPanel;
import unnamed.Logger;
import unnamed.Mapper;
import unnamed.MessageBoxComponent;
import unnamed.NrgsUserFunComponent;
import unnamed.OperationResult;
import unnamed.PolicyHelper;
import unnamed.ProfileState;
import unnamed.PurchaseDialogs;
import unnamed.PurchaseHistory;
import unnamed.PurchaseInfo;
import unnamed.ShopListener;
import unnamed.ShopItemType;
import unnamed.SuccessCallback;
import unnamed.TextInputView;
import unnamed.TimestampedEntry;
import unnamed.TrackingEvent;
import unnamed.ViewClickListener;
import unnamed.ViewController;
import unnamed.ViewState;

/**
 * Receives purchase complete, error and cancel callbacks from the shop manager while registered in
 * onEnter.
 */
public class StateBoosterExpired extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener, ShopListener {
    public static final String PROPERTY_BOOSTER_TYPE = "propertyBoosterType";
    public static final String PROPERTY_ANIMATE_BOOSTER = "propertyBoosterType";

    /**
     * Action names sent with the tracking event for the buy, shop and close buttons.
     */
    private static final String REBUY = "Rebuy";
    private static final String SHOP = "Shop";
    private static final String CLOSE = "Close";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_DESCRIPTION = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_DURATION = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_POINTS = IdGenerator.nextId();
    public static final int LABEL_SMALL_PERCENTAGE = IdGenerator.nextId();
    public static final int LABEL_BIG_PERCENTAGE = IdGenerator.nextId();
    public static final int LABEL_SHOP = IdGenerator.nextId();
    public static final int LABEL_BUY = IdGenerator.nextId();
    public static final int BUTTON_SHOP = IdGenerator.nextId();
    public static final int BUTTON_BUY = IdGenerator.nextId();
    /**
     * Each private operation id keys its own busy flag, so fetch, purchase and reload can be busy
     * independently.
     */
    private static final int OPERATION_FETCH_INFO = IdGenerator.nextId();
    private static final int OPERATION_TRIGGER_PURCHASE = IdGenerator.nextId();
    private static final int OPERATION_FETCH_BOOSTER_FOR_USER = IdGenerator.nextId();
    public final AppConfig userData;
    /**
     * Set only from the transition data in onInTransitionComplete; it selects which last-bought id
     * and which fallback filter findBoosters uses.
     */
    public Booster.BoosterType boosterType;
    public final CoinShopComponent shopController;
    public LayoutContext view;
    public final NrgsUserFunComponent useCases;
    /**
     * The entry picked by fetchBoosterInfo, or null until exactly one match is found;
     * startPurchase buys this entry.
     */
    public TimestampedEntry booster;
    public int points;
    public int percentage;
    /**
     * Shown on the buy button; a null or empty price shows "-" and, when null, turns the animate
     * property off.
     */
    public String price;
    public String durationText;

    public StateBoosterExpired(int id, int priority, AppContext gameContext, boolean isFullScreen,
                               AppStateRouter stateMachine, AppConfig userData, NrgsUserFunComponent useCases, CoinShopComponent shopController) {
        super(id, priority, gameContext, isFullScreen, stateMachine);
        this.userData = userData;
        this.useCases = useCases;
        this.shopController = shopController;
    }

    /**
     * Reloads boosters using the completed purchase id to find which booster was bought.
     */
    @Override
    public void onPurchaseComplete(String markedItemId, PurchaseInfo markedItem) {
        Logger.debug("Booster on purchase complete");
        reloadBooster(markedItemId);
    }

    /**
     * Shows the purchase result dialog. The buttons disabled by startPurchase are re-enabled by
     * onResume2 when that message box closes.
     */
    @Override
    public void onPurchaseError(String purchasedItemId, OperationResult purchaseResult) {
        PurchaseDialogs.showPurchaseResult(getApp(), getRouter().getShopManager().getModel().getProfileState(),
                getRouter().getSessionModel(), purchaseResult);
    }

    /**
     * Fetches boosters with a 500 ms delay and up to 2 retries, stores a non-null result in the
     * session model, and finds the first shop profile entry whose id appears inside purchaseId. A
     * match opens the activated popup for that entry's type. The finalizer clears the busy flag.
     */
    public final void reloadBooster(final String purchaseId) {
        setOperationInProgress(OPERATION_FETCH_BOOSTER_FOR_USER, true);

        final CoinShopComponent shop = (CoinShopComponent) getComponent(CoinShopComponent.COMPONENT_KEY);

        AsyncChain.self(BoosterUseCases.fetchBoosters(getApp()
                .getGameClient(), null, null, userData.getFeatureState()).delay(500L, TimeUnit.MILLISECONDS)
                .retry(2)).setSuccessHandler(new SuccessCallback<List<Booster>>() {

            @Override
            public void onSuccess(List<Booster> result) {
                if (result != null) {
                    getRouter().getSessionModel().setBoosters(result);

                    TimestampedEntry boosterPurchased = CollectionUtils.findFirst(shop.getModel().getProfileState().getBoosters(), new Mapper<Boolean, TimestampedEntry>() {
                        @Override
                        public Boolean convert(TimestampedEntry input) {
                            // The test is a substring test, so purchaseId may carry extra text
                            // around the entry id. It reads the shop profile's entries, not the
                            // fetched list.
                            return purchaseId.contains(input.getId());
                        }
                    });

                    if (boosterPurchased != null) {
                        final Booster.BoosterType bt = Booster.BoosterType.fromValue(boosterPurchased.getSortOrder());
                        getRouter().showBoosterActivated(bt);
                    }
                }
            }
        }).setFinalizer(new Runnable() {
            @Override
            public void run() {
                setOperationInProgress(OPERATION_FETCH_BOOSTER_FOR_USER, false);
            }
        }).start();
    }

    /**
     * Clears the fetch busy flag and writes all labels and button texts from the current fields.
     * The animate property is true only when the app feature state is ON and a price is known.
     */
    public final void updateView() {
        setOperationInProgress(OPERATION_FETCH_INFO, false);

        TextInputView labels = getWidgets().getLabelView();
        labels.setText(LABEL_BOOSTER_DURATION, durationText != null ? durationText.toUpperCase()
                : "");
        labels.setText(LABEL_BOOSTER_POINTS, points > 0 ? "+ " + points + " " + localize("loc_vip")
                : "");
        labels.setText(LABEL_TITLE, localize("loc_booster_expired"));
        labels.setText(LABEL_DESCRIPTION, localize("loc_booster_expired_desc"));
        labels.setText(LABEL_BUY, localize("loc_purchase_now"));
        labels.setText(LABEL_SHOP, localize("loc_prefer_booster"));
        labels.setText(LABEL_SMALL_PERCENTAGE, "+" + percentage + "%");
        labels.setText(LABEL_BIG_PERCENTAGE, "+" + percentage + "%");

        ButtonPanel buttons = getWidgets().getButtons();
        buttons.setText(BUTTON_BUY, price != null && !price.isEmpty() ? price : "-");
        buttons.setText(BUTTON_SHOP, localize("loc_shop_title").toUpperCase());

        view.setProperty(PROPERTY_BOOSTER_TYPE, boosterType);
        view.setProperty(PROPERTY_ANIMATE_BOOSTER, AppConfig.FeatureState.ON.equals(getApp()
                .getAppSettings().getFeatureState()) && price != null);
    }

    /**
     * Runs only when onInTransitionComplete received a booster type. observePurchases must precede
     * findBoosters so the last-bought ids it stores are current when the finalizer selects the
     * entry.
     */
    public final void fetchBoosterInfo() {
        setOperationInProgress(OPERATION_FETCH_INFO, true);

        final ProfileState profile = ((CoinShopComponent) getComponent(CoinShopComponent.COMPONENT_KEY)).getModel().getProfileState();

        AppStateRouter sessionManager = getRouter();
        AsyncChain
                .self(PolicyHelper.createRankRefreshTask(sessionManager).asBoolean())
                .then(observePurchases())
                .then(PolicyHelper.createVipPointsTask(sessionManager))
                .then(PolicyHelper.createVipLevelsTask(sessionManager))
                .setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        final List<TimestampedEntry> bs = findBoosters(profile);
                        // Values change only when exactly one entry matches. Otherwise earlier
                        // values remain, booster may stay null, and updateView still runs to clear
                        // the busy flag.
                        if (bs.size() == 1) {
                            TimestampedEntry b = bs.get(0);
                            setBooster(b);
                            setPoints(getBooster().getVipPoints());
                            setPercentage(getBooster().getSize());
                            setPrice(getBooster().getPrice());

                            // The timestamp is multiplied by 60 before formatting, so 1440 becomes
                            // 86400 seconds.
                            setDurationText(GameHelpers.formatSecondsAdaptive(b.getTimestamp() * 60L, localizeDay("loc_day"),
                                    localizeDays("loc_days"), localizeHour("loc_hour"), localizeHours("loc_hours"), true));
                        }

                        updateView();
                    }
                })
                .start();
    }

    /**
     * Each of these four helpers passes its key straight to localize.
     */
    private String localizeDay(String key) {
        return localize(key);
    }

    private String localizeDays(String key) {
        return localize(key);
    }

    private String localizeHour(String key) {
        return localize(key);
    }

    private String localizeHours(String key) {
        return localize(key);
    }

    /**
     * Keeps entries whose sort order maps to a non-null type equal to boosterType and whose id
     * contains a fixed substring. Xp uses one substring and every other type uses the other. An
     * entry with an unmapped sort order is excluded.
     */
    public final List<TimestampedEntry> filterBoostersByType(TimestampedEntry[] boosters) {
        return CollectionUtils.filter(boosters, new Mapper<Boolean, TimestampedEntry>() {
            @Override
            public Boolean convert(TimestampedEntry input) {
                Booster.BoosterType type = Booster.BoosterType.fromValue(input.getSortOrder());
                boolean returnValue = false;
                if (type != null) {
                    returnValue = type.equals(boosterType);
                    if (boosterType == Booster.BoosterType.Xp)
                        returnValue = returnValue && input.getId().contains("booster_11_xp_s");
                    else
                        returnValue = returnValue && input.getId().contains("booster_3_time_s");
                }
                return returnValue;
            }
        });
    }

    /**
     * Requests the account purchase history with argument 1 for XP and time booster item types.
     * The next step copies the first purchase id of each list into the shop profile as the
     * last-bought id, then resolves.
     */
    public final CompletionCallback observePurchases() {
        return AsyncChain
                .self(useCases.sendAccountRequest(
                        null, 1, new ShopItemType[] {
                                ShopItemType.XP_BOOSTERS, ShopItemType.TIME_BOOSTERS
                        }))
                .then(new AsyncChain<PurchaseHistory, Object>() {
                    @Override
                    public void process(PurchaseHistory result) {
                        if (result != null) {
                            final ProfileState profile = ((CoinShopComponent) getComponent(
                                    CoinShopComponent.COMPONENT_KEY)).getModel().getProfileState();
                            // An empty purchase list leaves the stored last-bought id unchanged.
                            if (!result.timeBoosterPurchases.isEmpty()) {
                                profile.setLastBoughtTimebonusBoosterId(result.timeBoosterPurchases.get(0).id);
                            }
                            if (!result.xpBoosterPurchases.isEmpty()) {
                                profile.setLastBoughtXpBoosterId(result.xpBoosterPurchases.get(0).id);
                            }
                            resolve(null);
                        }
                    }
                }).toTask();
    }

    /**
     * Never returns null: a null booster array gives an empty list. TimeBonus reads the time-bonus
     * id and any other type the XP id. A non-empty id is matched exactly; otherwise the type
     * filter applies.
     */
    public final List<TimestampedEntry> findBoosters(ProfileState profile) {
        List<TimestampedEntry> boostersList;
        final TimestampedEntry[] boosters = profile.getBoosters();

        if (boosters == null) {
            boostersList = new ArrayList<>();
        } else {
            final String id = boosterType == Booster.BoosterType.TimeBonus
                    ? profile.getLastBoughtTimebonusBoosterId()
                    : profile.getLastBoughtXpBoosterId();

            if (id != null && !id.isEmpty()) {
                boostersList = CollectionUtils.filter(boosters, new Mapper<Boolean, TimestampedEntry>() {
                    @Override
                    public Boolean convert(TimestampedEntry booster) {
                        return booster.getId().equals(id);
                    }
                });
            } else
                boostersList = filterBoostersByType(boosters);
        }
        return boostersList;
    }

    /**
     * Disables both buttons so a second purchase or shop navigation cannot start while this one
     * runs. Cancel re-enables them, and so does resuming from the message box. The busy callback
     * is keyed to the purchase operation, and the class name is passed as the third argument.
     */
    public final void startPurchase() {
        ViewController buttons = getWidgets().getButtons();
        buttons.setEnabled(BUTTON_BUY, false);
        buttons.setEnabled(BUTTON_SHOP, false);
        getRouter().getShopManager().purchaseItem(booster, createOperationCallback(OPERATION_TRIGGER_PURCHASE),
                StateBoosterExpired.class.getSimpleName());
    }

    @Override
    public void onValue(int buttonId) {
        // Each button sends a tracking event with its action name only when an entry is chosen and
        // its type maps. The button's action runs either way.
        if (buttonId == BUTTON_BUY) {
            if (booster != null) {
                final Booster.BoosterType bt = Booster.BoosterType.fromValue(booster.getSortOrder());
                if (bt != null) {
                    getRouter().getMessenger().notifyListeners(
                            TrackingEvent.Events.boosterExpired(REBUY, bt));
                }
            }

            startPurchase();
        } else if (buttonId == BUTTON_SHOP) {
            if (booster != null) {
                final Booster.BoosterType bt = Booster.BoosterType.fromValue(booster.getSortOrder());
                if (bt != null) {
                    getRouter().getMessenger().notifyListeners(
                            TrackingEvent.Events.boosterExpired(SHOP, bt));
                }
            }

            // If a shop state is already on the stack, it switches that shop to the booster tab
            // and pops this popup. Otherwise it opens the booster shop.
            final ViewState shop = getStateMachine().findStateInStack(CoinShopComponent.ShopScreens.SHOP);

            if (shop instanceof StateShop) {
                shop.handleMessage(new StateShop.NavigateToTabEvent(CoinShopComponent.ShopEntry.BOOSTERSHOP));
                getStateMachine().popState(null);
            } else {
                shopController.openShop(CoinShopComponent.ShopEntry.BOOSTERSHOP, true);
            }
        } else if (buttonId == StatePopupBase.BUTTON_CLOSE) {
            if (booster != null) {
                final Booster.BoosterType bt = Booster.BoosterType.fromValue(booster.getSortOrder());
                if (bt != null) {
                    getRouter().getMessenger().notifyListeners(
                            TrackingEvent.Events.boosterExpired(CLOSE, bt));
                }
            }
            close();
        }
    }

    /**
     * Re-enables both buttons and redraws from the current fields.
     */
    @Override
    public void onPurchaseCancelled(String purchasedItemId) {
        ViewController buttons = getWidgets().getButtons();
        buttons.setEnabled(BUTTON_BUY, true);
        buttons.setEnabled(BUTTON_SHOP, true);

        updateView();
    }

    /**
     * Stores the layout, creates every label and both buttons empty, and hides both buttons.
     */
    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);
        this.view = view;
        view.setLabel(LABEL_BOOSTER_DURATION, "");
        view.setLabel(LABEL_BOOSTER_POINTS, "");
        view.setLabel(LABEL_TITLE, "");
        view.setLabel(LABEL_DESCRIPTION, "");
        view.setLabel(LABEL_SMALL_PERCENTAGE, "");
        view.setLabel(LABEL_BIG_PERCENTAGE, "");
        view.setLabel(LABEL_BUY, "");
        view.setLabel(LABEL_SHOP, "");
        view.setButton(BUTTON_BUY, "", null);
        view.setButton(BUTTON_SHOP, "", null);

        ViewController buttons = getWidgets().getButtons();
        buttons.setVisible(BUTTON_BUY, false);
        buttons.setVisible(BUTTON_SHOP, false);
    }

    @Override
    public void onEnter(int fromState, Object data) {
        super.onEnter(fromState, data);
        // Registered here and removed in onLeave, so purchase callbacks reach this state only
        // while it is entered.
        getRouter().getShopManager().addPurchaseListener(this);
    }

    @Override
    public void onLeave(int toState) {
        super.onLeave(toState);
        getRouter().getShopManager().removePurchaseListener(this);
    }

    @Override
    public void onInTransitionComplete(int fromState, Object data) {
        super.onInTransitionComplete(fromState, data);

        // Without a BoosterType in the data, no fetch starts and boosterType stays as it was.
        if (data instanceof Booster.BoosterType) {
            boosterType = ((Booster.BoosterType) data);
            fetchBoosterInfo();
        }
    }

    @Override
    public void onResume2(int fromState, Object data) {
        super.onResume2(fromState, data);
        // Returning from a message box, such as the purchase result dialog, re-enables the buttons
        // that startPurchase disabled.
        if (fromState == MessageBoxComponent.StateIds.MESSAGE_BOX) {
            ViewController buttons = getWidgets().getButtons();
            buttons.setEnabled(BUTTON_BUY, true);
            buttons.setEnabled(BUTTON_SHOP, true);
        }
    }

    private void setBooster(TimestampedEntry booster) {
        this.booster = booster;
    }

    private TimestampedEntry getBooster() {
        return booster;
    }

    private void setPoints(int points) {
        this.points = points;
    }

    private void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    private void setPrice(String price) {
        this.price = price;
    }
    private void setDurationText(String text) {
        durationText = text;
    }

    public void close() {
        sendEmptyEvent();
    }

    public StateManager<AppContext> getWidgets() {
        return getStateManager();
    }

    public void setOperationInProgress(int operationId, boolean busy) {
        setBusyFor(operationId, busy);
    }

    /**
     * Returns the busy listener for the given operation id, created by createBusyListener.
     */
    public BusyCallback createOperationCallback(int operationId) {
        return createBusyListener(operationId);
    }
}
