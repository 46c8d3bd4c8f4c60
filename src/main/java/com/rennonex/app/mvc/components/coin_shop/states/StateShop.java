/*
 * Runs the main shop popup with its coin and booster tabs. onEnter publishes the tab list and any
 * requested tab to the view, refreshView attaches the panel presenters, and onInTransitionComplete
 * starts the data load together with a 20-second fallback refresh. When the load chain finishes,
 * the fallback is cancelled, fetchDone is set and the open tab refreshes on the UI thread; tab
 * changes refresh only after that point. Booster data is fetched once, the first time the booster
 * tab refreshes. Child panels report back through the nested event records, which toggle the close
 * button and reach the booster cards.
 */
package com.rennonex.app.mvc.components.coin_shop.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.BaseRecord;
import unnamed.NrgsUserCoreComponent;
import unnamed.BoosterCard;
import unnamed.BoosterShopController;
import unnamed.Cancellable;
import unnamed.CancellableRunnable;
import unnamed.TaskScheduledListener;
import unnamed.CoinShopComponent;
import unnamed.CoinShopPresenter;
import unnamed.CoinpackTasks;
import unnamed.GameCollection;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ListSource;
import unnamed.NrgsApiClient;
import unnamed.PolicyHelper;
import unnamed.ProfileState;
import unnamed.PurchaseCallbacks;
import unnamed.AsyncExecutors;
import unnamed.ShopBonusPresenter;
import unnamed.StampCardScreen;
import unnamed.TaskFactory;
import unnamed.ToolbarWidget;
import unnamed.UiThreadHelper;
import unnamed.UserModel;
import unnamed.VipPresenter;

public class StateShop extends StatePopupBase<CoinShopComponent, AppContext> implements ToolbarWidget.Listener, TaskScheduledListener {
    /**
     * Property names under which tab data and tab requests are pushed to the view.
     */
    public static final String PROPERTY_AVAILABLE_TABS = "propertyAvailableTabs";
    public static final String PROPERTY_NAVIGATE_TO_TAB = "propertyNavigateToTab";
    public static final String PROPERTY_SELECTED_TAB = "propertySelectedTab";

    private static final String LABEL_TITLE_TEXT = "loc_shop_title";
    private static final String TAB_COIN_TEXT = "loc_vc";
    private static final String TAB_BOOSTER_TEXT = "loc_booster_title";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    /**
     * Operation ids under which setBusyFor marks the state busy for the two fetches.
     */
    public static final int OPERATION_FETCH_COINPACK_INFO = IdGenerator.nextId();
    private static final int OPERATION_FETCH_BOOSTER_INFO = IdGenerator.nextId();

    /**
     * 0 is the coin tab and 1 the booster tab, matching the indexes applyNavigation sends; any
     * other index refreshes nothing.
     */
    public int selectedTab;
    /**
     * Set only by the load chain's finalizer; until then onSelected records the tab without
     * refreshing it.
     */
    public boolean fetchDone;
    /**
     * Once set, later booster-tab refreshes reload the cards instead of fetching again.
     */
    public boolean boosterFetchStarted;

    /**
     * Tab request waiting for applyNavigation, which consumes it and sets it back to null.
     */
    public CoinShopComponent.ShopEntry pendingNavigation;
    public CoinShopPresenter coinShopPanel;
    /**
     * The pending 20-second fallback refresh; the load finalizer cancels and clears it.
     */
    public Cancellable fetchTask;
    public AppStateRouter gameContext;
    /**
     * Both cards stay null unless the booster feature was on in refreshView, so every use checks
     * for null.
     */
    public BoosterCard boosterTimePanel;
    public BoosterCard boosterXpPanel;

    public StateShop(
            int API,
            int base,
            AppContext iwagering,
            boolean landscape,
            CoinShopComponent behaviourWidget,
            AppStateRouter gameContext) {
        super(API, base, iwagering, landscape, behaviourWidget);
        this.gameContext = gameContext;
    }

    @Override
    public void handleMessage(BaseRecord message) {
        super.handleMessage(message);

        // Only Opened and Disabled reach the booster cards; Enabled changes the close button
        // alone.
        if (message instanceof OpenedEvent) {
            if (boosterXpPanel != null) {
                boosterXpPanel.onResult(message);
            }

            if (boosterTimePanel != null) {
                boosterTimePanel.onResult(message);
            }

            getStateManager().getButtons().setButtonEnabled(StatePopupBase.BUTTON_CLOSE, true);
        }

        if (message instanceof DisabledEvent) {
            getStateManager().getButtons().setButtonEnabled(StatePopupBase.BUTTON_CLOSE, false);

            if (boosterXpPanel != null) {
                boosterXpPanel.onResult(message);
            }

            if (boosterTimePanel != null) {
                boosterTimePanel.onResult(message);
            }
        }

        if (message instanceof EnabledEvent) {
            getStateManager().getButtons().setButtonEnabled(StatePopupBase.BUTTON_CLOSE, true);
        }

        if (message instanceof NavigateToTabEvent) {
            // Stored and then applied at once; applyNavigation clears it again.
            this.pendingNavigation = ((NavigateToTabEvent) message).tab;
            applyNavigation();
        }
    }

    public void fetchCoinpackInfo() {
        // Marks the coinpack operation busy while the load runs.
        this.setBusyFor(OPERATION_FETCH_COINPACK_INFO, true);

        final NrgsApiClient _client = getController().getGameClient();
        final UserModel userModel1 = gameContext.getSessionModel();

        final ProfileState model =
                gameContext.getShopManager().getModelsProvider().getBoosterModel();

        final GameCollection gameCollection =
                ((GameHost) findComponent(GameHost.COMPONENT_KEY)).getGameCollection();

        // The four tasks in phase1 run together, the VIP points task starts only after all of
        // them, and a finalizer is then registered for the whole chain.
        AsyncChain phase1 = AsyncChain.allOf(
                PurchaseCallbacks.createTimedCoinpack(getController(), model),
                PurchaseCallbacks.coinpack(getController(), model),
                PolicyHelper.createVipLevelsTask(gameContext),
                PolicyHelper.createRankFetchTask(gameContext)
        );

        AsyncChain fullChain = phase1.then(
                PolicyHelper.createVipPointsTask(gameContext)
        ).setFinalizer(new Runnable() {
            @Override
            public void run() {
                // UI work is posted to the UI thread, while the second fetch below starts right
                // away from the finalizer's own thread without waiting for it.
                UiThreadHelper.runOnUiThread(StateShop.this, new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the fallback stops it from refreshing the tab a second time.
                        if (StateShop.getFetchTask(StateShop.this) != null) {
                            StateShop.getFetchTask(StateShop.this).cancel();
                            StateShop.setFetchTask(StateShop.this, null);
                        }

                        StateShop.setFetchDone(StateShop.this, true);
                        StateShop.refreshTabStatic(StateShop.this);
                    }
                });

                // Called from the first chain's finalizer, so this second fetch begins only once
                // the first load has ended.
                startCoinpackFetch(gameCollection, _client, userModel1, getController(), getGameContext(StateShop.this).getModelsProvider().getListSource());
            }
        });

        fullChain.start();
    }

    /** The delayed refreshes are cancelled with the state, as StateGameBase's. */
    @Override
    public void onTaskScheduled(Cancellable task) {
        addCancellable(task);
    }

    /**
     * Starts the coinpack chain and the user fetch together on the background executor; nothing
     * here waits for them.
     */
    public static void startCoinpackFetch(GameCollection gameCollection, NrgsApiClient apiClient, UserModel userModel1, AppContext controller, ListSource source) {
        AsyncChain coinpackTask = CoinpackTasks.createCoinpackChain(controller, source, gameCollection).toChain();
        AsyncChain fetchTask = TaskFactory.createFetchTask(apiClient, userModel1).toChain();
        AsyncChain.allOnExecutor(AsyncExecutors.BACKGROUND, coinpackTask, fetchTask).start();
    }

    public final void requestShopOpen() {
        PurchaseCallbacks.createFlowCallback(
                getController().getGameClient(),
                getParentComponent()).start();
    }

    /**
     * Maps COINSHOP to tab 0 and BOOSTERSHOP to tab 1; any other entry sends nothing but is still
     * cleared, so each request is applied at most once.
     */
    public final void applyNavigation() {
        if (pendingNavigation != null) {
            if (pendingNavigation == CoinShopComponent.ShopEntry.COINSHOP) {
                getStateManager().getView().setProperty(
                        PROPERTY_NAVIGATE_TO_TAB, 0);
            } else if (pendingNavigation == CoinShopComponent.ShopEntry.BOOSTERSHOP) {
                getStateManager().getView().setProperty(
                        PROPERTY_NAVIGATE_TO_TAB, 1);
            }

            pendingNavigation = null;
        }
    }

    /**
     * On the booster tab the first call starts fetchBoosterInfo, whose finalizer calls this method
     * again; that second pass takes the else branch and reloads both cards.
     */
    public final void refreshCurrentTab() {
        switch (selectedTab) {
            case 0:
                if (coinShopPanel != null) {
                    coinShopPanel.onDataUpdated();
                }
                break;
            case 1:
                if (!boosterFetchStarted) {
                    boosterFetchStarted = true;
                    fetchBoosterInfo();
                } else {
                    if (boosterTimePanel != null) {
                        boosterTimePanel.loadBoosters();
                    }

                    if (boosterXpPanel != null) {
                        boosterXpPanel.loadBoosters();
                    }

                    this.setBusyFor(OPERATION_FETCH_COINPACK_INFO, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(int index) {
        selectedTab = index;

        // Before the load ends only the index is kept; the finalizer's refresh then opens
        // whichever tab was selected last.
        if (fetchDone) {
            refreshCurrentTab();
        }

        getStateManager().getView().setProperty(PROPERTY_SELECTED_TAB, index);
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // New children are built on each refresh, each bound to one of the section ids that
        // CoinShopViewFactory turns into a TabbedViewBase.
        coinShopPanel = new CoinShopPresenter(this, CoinShopComponent.ShopSections.COIN_SHOP,
                getParentComponent(), (NrgsUserCoreComponent) findComponent(NrgsUserCoreComponent.COMPONENT_KEY),
                (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY));

        attachChild(coinShopPanel);

        VipPresenter vipInfoComponent = new VipPresenter(this, gameContext, CoinShopComponent.ShopSections.VIP_INFORMATION);
        this.attachChild(vipInfoComponent);

        coinShopPanel.setListener(vipInfoComponent);

        attachChild(new ShopBonusPresenter(this, CoinShopComponent.ShopSections.SHOP_BONUS,
                getParentComponent(), gameContext.getSessionModel(), gameContext));

        attachChild(new StampCardScreen(this, CoinShopComponent.ShopSections.STAMP_CARD_BAR,
                getParentComponent(), gameContext));

        // Checked the same way as in onEnter, so the booster tab and its panels depend on the same
        // setting.
        if (AppConfig.FeatureState.ON.equals(getController().getAppSettings().getBoosterFeature())) {
            BoosterShopController vipInfoShopComponent = new BoosterShopController(this, CoinShopComponent.ShopSections.BOOSTER_SHOP,
                    getParentComponent(), gameContext, gameContext.getSessionModel(), getController().getAppSettings());

            boosterTimePanel = new BoosterCard(this, CoinShopComponent.ShopSections.BOOSTER_TIME,
                    getParentComponent(), gameContext, BoosterCard.BoosterType.Time);

            boosterXpPanel = new BoosterCard(this, CoinShopComponent.ShopSections.BOOSTER_XP,
                    getParentComponent(), gameContext, BoosterCard.BoosterType.Xp);

            this.attachChild(vipInfoShopComponent);
            this.attachChild(boosterTimePanel);
            this.attachChild(boosterXpPanel);
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layoutContext) {
        super.dispatchCommand(layoutContext);

        layoutContext.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
    }

    @Override
    public void onEnter(int previousState, Object data) {
        super.onEnter(previousState, data);

        List<TabItem> availableTabs = new ArrayList<TabItem>();
        // The coin tab is always first, giving it index 0; the booster tab, when present, has
        // index 1.
        availableTabs.add(new TabItem(TAB_COIN_TEXT, CoinShopComponent.ShopSections.COIN_SHOP));

        if (AppConfig.FeatureState.ON.equals(getController().getAppSettings().getBoosterFeature())) {
            availableTabs.add(new TabItem(TAB_BOOSTER_TEXT, CoinShopComponent.ShopSections.BOOSTER_SHOP));
        }

        getStateManager().getView().setProperty(PROPERTY_AVAILABLE_TABS, availableTabs);

        if (data instanceof CoinShopComponent.ShopEntry) {
            this.pendingNavigation = (CoinShopComponent.ShopEntry) data;
        }

        applyNavigation();
    }

    @Override
    public void onInTransitionComplete(int previousState, Object data) {
        super.onInTransitionComplete(previousState, data);

        // refreshes the current tab after 20 seconds unless the fetch finishes first and cancels this
        this.fetchTask = getController().getScheduler().schedule(this,
                new CancellableRunnable(this, new Runnable() {
                    @Override
                    public void run() {
                        StateShop.refreshTabStatic(StateShop.this);
                    }
                }), 20 * 1000L);

        // The load starts after the fallback is scheduled, so its finalizer always finds the
        // fallback to cancel.
        fetchCoinpackInfo();
        requestShopOpen();
    }

    @Override
    public void onResume2(int previousState, Object data) {
        super.onResume2(previousState, data);

        // Close is re-enabled on resume, undoing any DisabledEvent received earlier.
        getStateManager().getButtons().setButtonEnabled(StatePopupBase.BUTTON_CLOSE, true);
    }

    public final void fetchBoosterInfo() {
        setBusyFor(OPERATION_FETCH_BOOSTER_INFO, true);

        // The error handler is set to null, and the finalizer, wrapped in CancellableRunnable with
        // this state, clears the booster busy flag and refreshes the tab, which then reloads the
        // cards because boosterFetchStarted is already true.
        gameContext.fetchBoosters().toChain().setErrorHandler(null).setFinalizer(new CancellableRunnable(this, new Runnable() {
            @Override
            public void run() {
                StateShop.this.setBusyFor(StateShop.getBoosterFetchOperation(), false);
                StateShop.refreshTabStatic(StateShop.this);
            }
        })).execute(null);
    }

    /**
     * Static accessors through which the anonymous runnables reach this instance's fields and
     * methods.
     */
    public static void refreshTabStatic(StateShop instance) {
        instance.refreshCurrentTab();
    }

    public static Cancellable getFetchTask(StateShop instance) {
        return instance.fetchTask;
    }

    public static Cancellable setFetchTask(StateShop instance, Cancellable task) {
        return instance.fetchTask = task;
    }

    public static boolean setFetchDone(StateShop instance, boolean done) {
        return instance.fetchDone = done;
    }

    public static AppStateRouter getGameContext(StateShop instance) {
        return instance.gameContext;
    }

    public static int getBoosterFetchOperation() {
        return OPERATION_FETCH_BOOSTER_INFO;
    }

    /**
     * Tab entry sent to the view: label is a localization key and tabId a section id.
     */
    public static class TabItem {
        public final int tabId;
        public final String label;

        public TabItem(String label, int tabId) {
            this.tabId = tabId;
            this.label = label;
        }

        public int getTabId() {
            return tabId;
        }

        public String getLabel() {
            return label;
        }

        /** The tab's label is the key of its localized text. */
        public String getKey() {
            return label;
        }
    }

    /**
     * Field-less marker messages that handleMessage tells apart by type.
     */
    public static class OpenedEvent extends BaseRecord {

    }

    public static class DisabledEvent extends BaseRecord {
    }

    public static class EnabledEvent extends BaseRecord {
    }

    public static class NavigateToTabEvent extends BaseRecord {
        public CoinShopComponent.ShopEntry tab;

        public NavigateToTabEvent(CoinShopComponent.ShopEntry tab) {
            this.tab = tab;
        }
    }

    /**
     * The owner, typed as the coin shop component.
     */
    public CoinShopComponent getParentComponent() {
        return getOwner();
    }
}
