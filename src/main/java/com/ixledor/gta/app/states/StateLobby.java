/*
 * Runs the lobby screen state: refreshView builds its child views and controllers, dispatchCommand
 * supplies the user and config models they read, and onEnter and onLeave add and remove the games,
 * shop and user-model listeners. Incoming messages are routed by type to pausing or resuming the
 * game balance, reloads, race rewards, time bonus reminders or a games-list refresh. A games-list
 * refresh runs on a background thread that blocks on threadLock until scheduleWakeup sets
 * wakeupPosted, then picks a supported list mode and hands it to GamesListRefresher, which applies
 * it on the UI thread. Scheduled messages are polled by refreshTimers, which handles due entries
 * and arms one timer, guarded by timerLock, for the next one. Coming back from a game, the refresh
 * thread is released only after the user and promotions refresh chain ends.
 */
package com.ixledor.gta.app.states;

import com.ixledor.gta.DeepLinkHelper;
import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ViewState;
import unnamed.BaseRecord;
import unnamed.CoinShopComponent;
import unnamed.ClaimableBonusModel;
import unnamed.ActionUtils;
import unnamed.OperationResult;
import unnamed.GameHost;
import unnamed.TaskFactory;
import unnamed.QuestComponent;
import unnamed.DisableEvent;
import unnamed.Localizer;
import unnamed.AsyncChain;
import unnamed.Cancellable;
import unnamed.ModelObserver;
import unnamed.UserWebSocketController;
import unnamed.DataEvent;
import unnamed.LoginApi;
import unnamed.UserModel;
import unnamed.LazySingleton;
import unnamed.SuccessCallback;
import unnamed.PolicyHelper;
import unnamed.GameComponent;
import unnamed.ReloadEvent;
import unnamed.LayoutContext;
import unnamed.RacesRewardEvent;
import unnamed.VideoAdsModel;
import unnamed.VideoAdLobbyPresenter;
import unnamed.UserBar;
import unnamed.Pair;
import unnamed.SkipEvent;
import unnamed.LobbyFilterPresenter;
import unnamed.GameIconLoader;
import unnamed.ErrorDialog;
import unnamed.UiThread;
import unnamed.TrackingEvent;
import unnamed.IntBox;
import unnamed.IdGenerator;
import unnamed.RacesScoreController;
import unnamed.AppConfig;
import unnamed.GamesListener;
import unnamed.GameHelpers;
import unnamed.NrgsApiClient;
import unnamed.AppStateRouter;
import unnamed.AudioManager;
import unnamed.ProfileState;
import unnamed.ChallengeNotifier;
import unnamed.GameListState;
import unnamed.DataModel;
import unnamed.ShopListener;
import unnamed.GameStateHolder;
import unnamed.UserBarView;
import unnamed.PurchaseInfo;
import unnamed.ScreenRequestController;
import unnamed.PolicyService;
import unnamed.BoosterExpiryWatcher;
import unnamed.BonusState;
import unnamed.TimedBonusHelper;
import unnamed.RefreshModes;
import unnamed.NrgsUserCoreComponent;
import unnamed.NotificationPanel;
import unnamed.FilterState;
import unnamed.RoomListUtils;
import unnamed.Logger;
import unnamed.ActionBarController;
import unnamed.TimedBonusWidget;
import unnamed.ListSource;
import unnamed.GameCollection;
import unnamed.IconDownloader;
import unnamed.MenuHandler;
import unnamed.AppContext;
import unnamed.HintPresenter;
import unnamed.MenuComponent;
import unnamed.StateView;
import unnamed.FeatureOverlay;
import unnamed.AsyncExecutors;
import unnamed.Animatable;
import unnamed.BonusRoundInfo;

/**
 * Contains:
 * - Games list.
 * - Game filters (aka Tabs).
 * - Lobby bar: time bonus.
 * - Promotions (Quest).
 */
public class StateLobby
        extends BusyComponentState<AppStateRouter, AppContext>
        implements ModelObserver, GamesListener, ShopListener {

    public static class LobbyLayers {
        /**
         * Id drawn once from IdGenerator when the class is initialised; applyBackgroundLayer and
         * releaseBackgroundLayer both use it as the audio layer key, so they always address the
         * same layer.
         */
        public static final int BACKGROUND = IdGenerator.nextId();
    }

    /**
     * Assigned in refreshView; handleMessage and GamesListRefresher read it, the latter only after
     * a null check.
     */
    public GameListState gamesList;

    public GameListState getGamesList() {
        return gamesList;
    }

    /**
     * Set after a return from GAME in onResume2 or from UPDATE_USER_AFTER_USER_SWITCH in
     * onPostCreateView; onGamesListReorderComplete consumes it by reapplying the background audio
     * layer and clearing it.
     */
    public boolean needsReload;

    public final GameHost gameServices;
    public final GameComponent viewFactory;
    public final QuestComponent promotions;
    public final MenuComponent menuComponent;
    public final NrgsUserCoreComponent userCoreComponent;
    public final ClaimableBonusModel claimableBonusModel;

    public MenuHandler lobbyView;

    /**
     * Assigned in refreshView; besides forwarding every message to it, handleMessage sends it a
     * CHECK_LOBBY_MESSAGES action after queuing a races reward.
     */
    public ScreenRequestController messageHandler;
    public NotificationPanel inboxPanel;

    public VideoAdsModel videoAdsModel;
    /**
     * actionBarConfig, bonusConfig and videoAdsModel are filled in dispatchCommand; refreshView
     * passes two of them to the ActionBarController and onPostCreateView passes the others to the
     * consent check.
     */
    public BonusState actionBarConfig;
    public BonusRoundInfo bonusConfig;
    public HintPresenter bottomHint;
    public UserBar userBar;

    /**
     * Session user model set in dispatchCommand; onLeave removes observers from whatever instance
     * it holds, so it must still be the one addUserObservers registered on.
     */
    public UserModel userModel;
    /**
     * Handle of the single armed scheduled-message timer, or null; read and replaced only while
     * holding timerLock.
     */
    public Cancellable pendingTimer;
    public final Object timerLock = new Object();

    /**
     * True while the refresh thread started by startGamesRefresh is alive and waiting; a DataEvent
     * checks it under threadLock so it does not start a second thread while one is pending.
     */
    public boolean waitingForRefresh = false;
    /** Set by scheduleWakeup's runnable: a wakeup that comes before the refresh thread waits is not lost. */
    private boolean wakeupPosted = false;
    /**
     * Monitor shared by the refresh thread, scheduleWakeup and handleMessage; the thread waits on
     * it and scheduleWakeup notifies it.
     */
    public final Object threadLock = new Object();

    public UserWebSocketController webSocketController;

    public StateLobby(int value, int viewType, AppContext context, AppStateRouter controller,
                      GameHost gameServices, GameComponent viewFactory,
                      QuestComponent promotions, MenuComponent menuComponent,
                      NrgsUserCoreComponent userCoreComponent, ClaimableBonusModel claimableBonusModel) {
        // Keeps the injected components; the models the views need are assigned later in
        // dispatchCommand, not here.
        super(value, viewType, context, true, controller);
        this.gameServices = gameServices;
        this.viewFactory = viewFactory;
        this.promotions = promotions;
        this.menuComponent = menuComponent;
        this.userCoreComponent = userCoreComponent;
        this.claimableBonusModel = claimableBonusModel;
    }

    /**
     * Applies a games list mode on the UI thread, once.
     */
    public static class GamesListRefresher {
        /**
         * Cleared after the posted run, so an instance serves a single refresh call.
         */
        public StateLobby lobby;

        public GamesListRefresher(StateLobby lobby) {
            this.lobby = lobby;
        }

        public void refresh(final RefreshModes.RefreshMode mode) {
            // The list is touched only from the UI thread, so the work is posted there even when
            // refresh is called from the background refresh thread.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    final StateView view = lobby.getStateView();
                    // A hidden or missing view skips the refresh, but the lobby reference is still
                    // dropped below.
                    if (view != null && view.isVisible()) {
                        // The game collection is looked up from the controller's component
                        // registry rather than the lobby's own gameServices field.
                        final GameCollection games = ((GameHost) lobby.getController().getComponentRegistry()
                                .getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
                        final GameListState listComp = lobby.getGamesList();

                        if (listComp != null) {
                            // A null mode means reuse the collection's current filter; for example
                            // onModelChanged passes null after a max bet change so the list
                            // reloads in whatever tab is shown.
                            listComp.refreshGameList(mode == null ? games.getCurrentFilter() : mode, true);
                        }
                    }
                    lobby = null;
                }
            });
        }
    }


    /**
     * Children get the message before the lobby's own handling. The fields used here are only
     * assigned in refreshView(), so messages must not arrive before the view is built. webSocketController
     * exists only when enabled in the app config.
     */
    @Override
    public void handleMessage(final BaseRecord message) {
        // Every message, whatever its type, is also forwarded to the games list, bottom hint,
        // message handler, inbox panel and, when present, the web socket controller before the
        // type checks below.
        super.handleMessage(message);

        gamesList.onResult(message);
        bottomHint.onResult(message);
        messageHandler.handleMessage(message);
        inboxPanel.handleMessage(message);
        if (webSocketController != null)
        {
            webSocketController.onResult(message);
        }

        // Computed once up front; only the LazySingleton branch uses it, to decide whether the
        // lobby audio layer is reapplied.
        final boolean isGame = getController().getStateMachine().getCurrentState()
                .getStateId() == AppStateRouter.StateType.GAME;

        // A DisableEvent pauses the game balance; the LazySingleton branch below resumes it at its
        // end.
        if (message instanceof DisableEvent) {
            getController().getGameBalance().onPause();
        } else if ( message instanceof LazySingleton) {
            if (!isGame)
            {
                applyBackgroundLayer();
            }

            final ViewState currentView = getController().getStateMachine().getCurrentState();
            if (currentView != null) {
                // A maintenance message box or the update-app screen showing as the current state
                // is cleared from the view here.
                if ((currentView instanceof StateMessageBox &&
                        ((StateMessageBox) currentView).getVariant() == GameHelpers.MAINTENANCE_MODE)
                || (currentView.getStateId() == AppStateRouter.StateType.UPDATE_APP)) {
                    getStateManager().setView(null);
                }
            }

            PolicyHelper.createVipNotificationsUpdateTask(getOwner()).execute();

            // The reload runs only if the lobby is still the active state when the social backend
            // task calls back.
            GameHelpers.runSocialBackendTask(getOwner(),new Runnable() {
                @Override
                public void run(){
                    if(StateLobby.this.isActiveState()){
                        StateLobby.this.reloadLobby();
                    }
                }
            },getController().getAppSettings().getAppType());

            getController().getGameBalance().onResume();
        } else if (message instanceof ActionUtils) {
            final ActionUtils event = (ActionUtils) message;

            // Other ActionUtils command ids are ignored without logging.
            if (event.commandId == AppStateRouter.TaskIds.CHECK_DEEP_LINKS) {
                // Check for Deep Links.
                DeepLinkHelper.checkDeepLinks(getController());
            }
        } else if ( message instanceof ReloadEvent && !message.isEnabled()) {
            // Only a ReloadEvent that is not enabled reloads; an enabled one falls through to the
            // final log line.
            reloadState();
        } else if (message instanceof RacesRewardEvent) {
            // While a GAME state is on the stack the reward is neither queued nor announced.
            if  (!getStateManager().hasState(AppStateRouter.StateType.GAME)) {
                getOwner().getModelsProvider().getAccountModel().showWithData(ChallengeNotifier.NotificationType.RACES_REWARD,
                        ((RacesRewardEvent)message).reward,
                        ChallengeNotifier.QueueTarget.LOBBY);
                // Check messageHandler to show notification.
                messageHandler.handleMessage(ActionUtils.create(AppStateRouter.TaskIds.CHECK_LOBBY_MESSAGES));
            }
        } else if (message instanceof DataEvent) {
            final RefreshModes.RefreshMode result = ((DataEvent) message).payload;

            // The filter is only written when it differs from the current one.
            if (result != gameServices.getModelsFilter().getCurrentFilter()) {

                gameServices.getModelsFilter().setCurrentFilter(result);
            }
            synchronized (threadLock) {
                // If a refresh thread is already waiting, no new one starts; that thread reads the
                // filter only after it wakes, so it picks up the value just set.
                if (!waitingForRefresh) {
                    // Passes -1 as the transition, which startGamesRefresh compares with
                    // StateType.GAME to decide whether to schedule its own wakeup.
                    startGamesRefresh(-1);
                }
            }
        } else if (message instanceof IntBox) { // Time bonus action.
            final GameStateHolder state = getController().getGameStateHolder();
            // The time bonus reminder is skipped when GameHelpers reports reminders blocked for
            // the current state.
            if (!GameHelpers.isReminderBlocked(state, getController().getStateId())) {
                showPushReminder(new StateNotificationReminder.ReminderInfo(StateNotificationReminder.ReminderInfo.ReminderType.TimeBonusReminder, ((IntBox)message).value));
            }
        } else {
            Logger.log("StateLobby did not process message: " + message.getClass());
        }
    }

    /**
     * Cancels any armed timer first so at most one is pending, then hands every due or forced,
     * non-disabled entry to TimedBonusHelper and arms a timer for the earliest remaining entry;
     * that timer calls this method again, so the scan repeats until nothing is left or onPause2
     * cancels it.
     */
    public final void refreshTimers() {
        synchronized (timerLock) {
            if (pendingTimer != null) {
                pendingTimer.cancel();
                pendingTimer = null;
            }

            final List<ListSource.Entry> list = getOwner().getModelsProvider().getScheduledMessages().getEntries();
            final long now = new Date().getTime();
            long nextAlarm = Long.MAX_VALUE;

            for (final ListSource.Entry entry : list) {
                final long time = entry.dueDate.getTime();

                // Disabled entries are neither handled nor counted for the next alarm, whatever
                // their due date.
                if ((entry.isForced || time <= now) && !entry.isDisabled) {
                    // tell the handler that it has to do something
                    TimedBonusHelper.handleEntry(getController().getGameClient(),
                            getOwner().getModelsProvider().getAccountModel(),
                            getOwner().getModelsProvider().getScheduledMessages(),
                            getStateManager(),
                            entry);
                } else {
                    // store next shortest delay
                    if (time < nextAlarm && !entry.isDisabled) {
                        nextAlarm = time;
                    }
                }
            }
            // One second margin so the timer does not fire before the entry is due.
            if (nextAlarm != Long.MAX_VALUE) {
                // Example: with now at 10,000 ms and undisabled entries due at 12,000 and 15,000,
                // nextAlarm is 12,000 and the delay is 12,000 - 10,000 + 1000 = 3,000 ms; the
                // 15,000 entry is found on the next scan.
                pendingTimer = getController().getScheduler().schedule(this, new Runnable() {
                    @Override
                    public void run() {
                        StateLobby.this.refreshTimers();
                    }
                }, nextAlarm - now + 1000L);
            }
        }
    }

    /**
     * Drops the pending message and action held in the filter state; onPostCreateView calls it
     * only when entering from a state other than GAME or UPDATE_USER_AFTER_USER_SWITCH.
     */
    public final void clearNotifications() {
        final FilterState config = getOwner().getModelsProvider().getFilterState();

        config.setPendingMessage(null);
        config.setPendingAction(null);
    }

    /**
     * Starts a thread that waits for scheduleWakeup, then resolves the list mode and posts it to
     * the UI thread; the caller's transition decides who releases the thread.
     */
    public final void startGamesRefresh(final int transition) {
        synchronized (threadLock) {
            // Reset before the thread starts so a wakeup posted by an earlier refresh does not
            // release this one.
            wakeupPosted = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Waits until scheduleWakeup() releases the lock.
                synchronized (threadLock) {
                    try {
                        waitingForRefresh = true;
                        while (!wakeupPosted) {
                            threadLock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early and the refresh goes ahead without a
                        // wakeup.
                        e.printStackTrace();
                    }
                }
                RefreshModes.RefreshMode serverType = gameServices.getModelsFilter().getCurrentFilter();
                // Example: with the current filter Featured and Featured not available, the mode
                // becomes Default; any mode that then fails isModeSupported also becomes Default.
                if (serverType == RefreshModes.RefreshMode.Featured && !RefreshModes.isModeAvailable(RefreshModes.RefreshMode.Featured, getController()))
                    serverType = RefreshModes.RefreshMode.Default;

                if(!RefreshModes.isModeSupported(serverType, getController()))
                    serverType = RefreshModes.RefreshMode.Default;

                waitingForRefresh = false;

                new GamesListRefresher(StateLobby.this).refresh(serverType);
            }
        }).start();

        // After a game, onPostCreateView's refresh chain releases the thread through
        // createLobbyRefreshTask's scheduleWakeup(0); any other transition, including -1, is
        // released 10 here.
        if (transition != AppStateRouter.StateType.GAME) {
            scheduleWakeup(10);
        }
    }

    /** Back reached the lobby unhandled: the state reloads as the machine has non-modal states do (sendEmptyEvent). */
    public final void reloadState() {
        sendEmptyEvent();
    }

    /**
     * Refreshes the user and the coin shop's profile state, then runs the promotions task without
     * a forced wakeup; it reads userModel, so dispatchCommand must have run.
     */
    public final void reloadLobby() {

        final QuestComponent profileState = (QuestComponent) findComponent(QuestComponent.COMPONENT_KEY);
        final CoinShopComponent coinShopComponent = (CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY);
        final ProfileState symbolGrid  = coinShopComponent.getModel().getProfileState();

        TaskFactory.createRefreshChain(getController(),userModel, symbolGrid)
                .doFinally(createLobbyRefreshTask(profileState, false)).
                execute();
    }

    /**
     * Built for a chain's doFinally step; forcedReload true is used only from onPostCreateView
     * after a game, where it releases the waiting games refresh thread.
     */
    public final Runnable createLobbyRefreshTask(final QuestComponent profileState, final boolean forcedReload) {
        return new Runnable() {
            @Override
            public void run() {
                profileState.resumeEngine();
                profileState.requestPromotions();
                // The user is synced only when the lobby is not the active state and the user is
                // not in free mode.
                if (!isActiveState() && !userModel.isFreeMode())
                {
                    profileState.syncUser();
                }

                if (forcedReload) {
                    scheduleWakeup(0);
                }
            }
        };
    }

    /**
     * Observe UserModel for login/logout.
     */
    public final void addUserObservers() {
        // onLeave removes these same three observers; onModelChanged acts on userId and
        // maxBetValue, and reads the guest flag inside the userId branch.
        userModel.addObserver(this, "userId");
        userModel.addObserver(this, "maxBetValue");
        userModel.addObserver(this, "isGuestUser");
    }

    /**
     * The title and message come from the game collection; a null message falls back to the
     * localized fetch-failed text.
     */
    public void showGameListFailure() {
        final Localizer localizer = getController().getLocalizer();
        final GameCollection games = gameServices.getModel().getGameCollection();
        final String error = games.getFetchErrorTitle();
        final String message = games.getFetchErrorMessage();

        // Show dialog only if the lobby is active.
        if (isActiveState()) {
            ErrorDialog.show(error, message == null ? localize("loc_gamelist_fetch_failed") : message, localizer, new Runnable() {
                @Override
                public void run() {
                    // A fresh id pairs this busy flag with the one cleared in finallyOn, so the
                    // busy state set here is the one released when the reload task ends.
                    final int transaction = IdGenerator.nextId();
                    setBusyFor(transaction, true);
                    RoomListUtils.createReloadTask(gameServices, false)
                            .finallyOn(AsyncExecutors.MAIN, new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared on the MAIN executor through finallyOn.
                                    setBusyFor(transaction, false);
                                }
                            }).execute();
                }
            });
        }
    }

    /**
     * Wakes the games refresh thread after the given delay.
     * @param delay Delay time.
     */
    public final void scheduleWakeup(final int delay) {

        // The flag is set under threadLock before notifyAll, so the refresh thread sees it whether
        // it is already waiting or reaches its wait loop later.
        UiThread.postDelayed(null, delay, new Runnable() {
            @Override
            public void run() { // unlock the other thread
                synchronized (threadLock) {
                    wakeupPosted = true;
                    threadLock.notifyAll();
                }
            }
        });
    }

    /**
     * Called from onEnter, from a LazySingleton message outside a game and from
     * onGamesListReorderComplete when needsReload is set; releaseBackgroundLayer removes the same
     * layer in onLeave.
     */
    public final void applyBackgroundLayer() {
        final AudioManager audio = getController().getAudioManager();

        audio.createLayer(LobbyLayers.BACKGROUND);

        // Sets the lobby layer's volume to 0.25 right after creating it.
        audio.setLayerVolume(LobbyLayers.BACKGROUND, 0.25, 0.0, true);

    }

    public final void releaseBackgroundLayer() {
        getController().getAudioManager().removeLayer(LobbyLayers.BACKGROUND);
    }

    /**
     * Shows the reminder if the lobby is active, otherwise queues it.
     * @param notification_source The reminder to show
     */
    public final void showPushReminder(final StateNotificationReminder.ReminderInfo notification_source)
    {
        if(isActiveState()) {
            getOwner().showNotificationReminder(notification_source);
        }else{
            // Queued for the lobby with the PUSH_NOTIFICATIONS type, carrying the reminder as its
            // data.
            getOwner().getModelsProvider().getAccountModel().showWithData(ChallengeNotifier.NotificationType.PUSH_NOTIFICATIONS,notification_source, ChallengeNotifier.QueueTarget.LOBBY
            );
        }
    }

    public final void showWhatsNewIfAvailable(){

        // All three must hold: the feature enabled, a version above -1 and content for the current
        // version.
        if(getOwner().getModelsProvider().getWhatsNewInfo().isEnabled()
                && getOwner().getModelsProvider().getWhatsNewInfo().getVersion() > -1
                && getOwner().getModelsProvider().getWhatsNewData().getCurrentVersionContent() != null) {
            getOwner().getModelsProvider().getAccountModel().show(ChallengeNotifier.NotificationType.WHATS_NEW, ChallengeNotifier.QueueTarget.LOBBY);
        }
    }

    /**
     * Builds the child views and controllers and keeps references to those handleMessage and
     * onPostCreateView use; the ActionBarController receives actionBarConfig and videoAdsModel,
     * which only dispatchCommand assigns, so that call must come first.
     */
    @Override
    public void refreshView() {

        super.refreshView();

        // The game filter tabs are skipped for the MARKENAPP app type.
        if (getController().getAppSettings().getAppType() != AppConfig.AppType.MARKENAPP) {
            attachChild((LobbyFilterPresenter) gameServices.createGameFilter(this, AppStateRouter.UiElementIds.GAME_FILTER));
        }
        // Add game list view.
        attachChild(gamesList = (GameListState) gameServices.createGamesList(this, GameHost.ViewId.GAMES_LIST));
        // Add user bar.
        attachChild(userBar = (UserBar) viewFactory.createUserBar(this, GameComponent.ViewKeys.USER_BAR_VIEW));
        // Add Promotions Banner
        attachChild(promotions.createView(this, QuestComponent.ViewId.PROMOTIONS_BANNER));
        // Add lobby bar.
        attachChild(new ActionBarController(this, AppStateRouter.UiElementIds.ACTIONBAR, getOwner(), actionBarConfig, videoAdsModel, promotions.getModelsProvider().getModel()));
        // Add timed bonus widget.
        attachChild(new TimedBonusWidget(this, AppStateRouter.UiElementIds.TIME_BONUS, userCoreComponent, menuComponent, getOwner().getSessionModel()));
        // Add bottom hint.
        attachChild(bottomHint = new HintPresenter(this, AppStateRouter.UiElementIds.BOTTOM_HINT, getController().getAppSettings(), localize("loc_long_press_to_delete_game")));
        // New Message controller.
        addChild(messageHandler = new ScreenRequestController(this, getOwner(), gameServices, promotions,
                claimableBonusModel, ChallengeNotifier.QueueTarget.LOBBY));
        // Add menu controller
        attachChild(lobbyView = new MenuHandler(this, getOwner()));

        // Add Booster Message controller
        addChild(new BoosterExpiryWatcher(this, getOwner().getSessionModel()));
        // Claims the lobby's video ad bonus when the server tells of it.
        addChild(new VideoAdLobbyPresenter(this));
        // Add inbox popup band.
        attachChild(inboxPanel = new NotificationPanel(this, getOwner().getModelsProvider().getAccountModel()));

        // Extra Panel visualisation: only if enabled in the app config.
        if (getController().getAppSettings().isExtraPanelEnabled())
        {
            // webSocketController stays null unless the extra panel is enabled, which is why
            // handleMessage checks it.
            addChild(webSocketController = new UserWebSocketController(this, getOwner().getSessionModel(), true));

            // The races and feature controllers are only considered inside the extra panel branch,
            // each behind its own further check.
            if (getController().getAppSettings().getDropsState() != AppConfig.FeatureState.OFF) {
                // Add Daily Races overlay controller.
                addChild(new RacesScoreController(this, getOwner(), true));
            }

            // Add feature controller, if has features to show.
            if (getController().getGameBalance().hasFeatures()) {
                attachChild(new FeatureOverlay(this));
            }
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layoutContext) {
        super.dispatchCommand(layoutContext);

        // Fills the session user and the three config models from the AppStateRouter component's
        // models provider; later steps such as refreshView, onEnter and onLeave read them.
        userModel = getOwner().getSessionModel();
        final AppStateRouter manager = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);

        actionBarConfig = manager.getModelsProvider().getSettingsModel();
        bonusConfig = manager.getModelsProvider().getTournamentModel();
        videoAdsModel = manager.getModelsProvider().getWheelModel();
    }

    @Override
    public void onModelChanged(DataModel attributes, final Set<String> properties) {
        // Only UserModel changes are handled; userId and maxBetValue are checked separately, so
        // one notification can run both branches.
        if (attributes instanceof UserModel) {
            if (properties.contains("userId")) {
                final UserModel userModel = ((UserModel) attributes);
                // A change to a null user id does nothing in this branch.
                if (userModel.getUserId() != null) {
                    AsyncChain.self(
                            GameHelpers.createBonusCheckTask(getController().getGameClient(),userModel,
                                    ((GameHost) findComponent(GameHost.COMPONENT_KEY)).getModel().getGameCollection(),
                                    getController().getAppSettings(),
                                    getController().getPlayer())

                            // Execute task chain.
                    ).execute();

                    final GameStateHolder state = getController().getGameStateHolder();

                    if (state == null) {
                        // This return also skips the maxBetValue branch for the same notification.
                        return;
                    }

                    final boolean isGuestUser = userModel.isGuestUser();
                    final String userName = userModel.getUserId();
                    final String name = userModel.getNickname();
                    final String country = userModel.getCountryCode();
                    // Example: with next-level max XP 1000 and XP 250, xpToNext is "750" and the
                    // percentage is (750 * 100.0 / 1000) truncated to "75", the share still
                    // missing, not the share earned.
                    final String xpToNext = String.valueOf(userModel.getNextLevelMaxXp()-userModel.getXp());
                    final String xpPercentToNext = String.valueOf((long) ((userModel.getNextLevelMaxXp()-userModel.getXp())*100.0 / userModel.getNextLevelMaxXp()));
                    // US grouping with ',' set explicitly; for example a balance of 1234567
                    // formats as "1,234,567".
                    final DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
                    final DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                    symbols.setGroupingSeparator(',');
                    formatter.setDecimalFormatSymbols(symbols);
                    String money = formatter.format(userModel.getMoney());

                    // Replace variables with values.
                    state.setVariable("user.playerId", userName);
                    // Each value is stored as a string under a "user." key in the game state
                    // holder.
                    state.setVariable("user.nickname", name);
                    state.setVariable("user.countryISO", country);
                    state.setVariable("user.money", money);
                    state.setVariable("user.XPToNextLevel", xpToNext);
                    state.setVariable("user.XPToNextLevelPercentage", xpPercentToNext);
                    state.setVariable("user.guestUser", String.valueOf(isGuestUser));
                }
            }

            if (properties.contains("maxBetValue")) {
                // Captured before the task runs, so the refresh below depends on the list state at
                // the time of the change.
                final boolean listUpdated = gameServices.getModelsFilter().isListUpdated();
                TaskFactory.createMaxBetTask(getController().getGameClient(), (UserModel) attributes, gameServices.getModelsFilter()).
                        addSuccessCallback(new SuccessCallback<Object>() {
                            @Override
                            public void onSuccess(Object params) {
                                // When MaxBet changes the game list needs to be refreshed.
                                if (!listUpdated)
                                {
                                    // A null mode makes the refresher reuse the current filter.
                                    new GamesListRefresher(StateLobby.this).refresh(null);
                                }
                            }
                        }).execute();
            }
        }
    }

    @Override
    public void onEnter(int prevState, Object params) {
        // Registers the games, shop and user-model listeners that onLeave removes, then reapplies
        // the lobby audio layer.
        super.onEnter(prevState, params);

        // Add games list listener.
        gameServices.addGamesListener(this);

        // Add Shop listener.
        ((CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY)).addPurchaseListener(this);

        // Observes login/logout.
        addUserObservers();

        applyBackgroundLayer();

        final AppConfig appConfig = getController().getAppSettings();
        final ChallengeNotifier bonusState = getOwner().getModelsProvider().getAccountModel();

        // The icon download check runs only when enabled in the app config, the account state is
        // 1, and the user has neither confirmed nor declined.
        if (appConfig.isIconDownloadEnabled()
                && bonusState.getIconDownloadState() == 1
                && !bonusState.isIconDownloadConfirmed()
                && !bonusState.isIconDownloadDeclined())
        {
            final GameIconLoader task = new GameIconLoader(gameServices.getModelsFilter(), appConfig.getAssetUrl());
            task.buildPipeline(getController())
                    .setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object params) {
                            if (params instanceof Map) {
                                long pendingIconsSize = IconDownloader.getPendingSize((Map) params);
                                // A zero pending size shows nothing; otherwise the size and the
                                // loader task are queued together for the confirmation view.
                                if (pendingIconsSize != 0L) {
                                    Pair viewEntry = new Pair<>(pendingIconsSize, task);
                                    bonusState.showWithData(ChallengeNotifier.NotificationType.ICON_DOWNLOAD_CONFIRMATION, viewEntry, ChallengeNotifier.QueueTarget.LOBBY);
                                }
                            }
                        }
                    }).execute();
        }
    }

    @Override
    public void onLeave(int nextState) {
        // Mirrors onEnter: the same listeners and observers come off, then any running view
        // animation is stopped and the audio layer removed.
        super.onLeave(nextState);

        // Remove games list listener.
        gameServices.removeGamesListener(this);

        // Remove user observers.
        userModel.removeObserver(this, "userId");
        userModel.removeObserver(this, "maxBetValue");
        userModel.removeObserver(this, "isGuestUser");

        // Remove shop listener.
        ((CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY)).removePurchaseListener(this);

        final LayoutContext view = getStateManager().getView();

        if (view instanceof Animatable) {
            final Animatable animation = (Animatable) view;

            animation.stop();
        }

        releaseBackgroundLayer();
    }

    @Override
    public void onPause2(int nextState) {
        super.onPause2(nextState);

        // Cancelling here stops the refreshTimers chain; onResume2 starts it again by calling
        // refreshTimers.
        synchronized (timerLock) {
            if (pendingTimer != null) {
                pendingTimer.cancel();
                pendingTimer = null;
            }
        }
    }

    /**
     * Runs once the games list has been reordered: checks deep links, selects the user's max bet
     * when one is set and consumes needsReload.
     */
    @Override
    public void onGamesListReorderComplete() {

        Logger.log("[BRANCH.IO] Lobby onGamesListReorderComplete");
        DeepLinkHelper.checkDeepLinks(getController());

        final Integer maxBetId = userModel.getMaxBetValue();

        if (maxBetId != null) {
            gameServices.selectMaxBet(maxBetId);
        }
        if (needsReload) {
            applyBackgroundLayer();
            needsReload = false;
        }
    }

    @Override
    public void onPostCreateView(int prevState, Object params) {
        super.onPostCreateView(prevState, params);

        // userBar exists only after refreshView, so that must have run before this step.
        userBar.setViewState(GameStateHolder.DisplayMode.Full);

        // From GAME no wakeup is scheduled here; the chain below releases the thread when it
        // finishes.
        startGamesRefresh(prevState);

        if (prevState == AppStateRouter.StateType.GAME) {
            final ListSource listSource = getOwner().getModelsProvider().getScheduledMessages();
            final QuestComponent promotionsComponent = (QuestComponent) findComponent(QuestComponent.COMPONENT_KEY);
            final CoinShopComponent coinShopComponent = (CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY);
            final ProfileState gridComponent = coinShopComponent.getModel().getProfileState();

            TaskFactory.createRefreshChain(getController(),userModel, gridComponent)
                    .thenWithCallbacks(null,null,
                            RoomListUtils.createRoomIdsTask(getController(),gameServices.getModelsFilter()))
                    .setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object params) {
                            // The campaign status flag is reset after a successful refresh chain.
                            if (listSource.isCampaignStatusChanged()) {
                                listSource.setCampaignStatusChanged(false);
                            }
                        }
                    })
                    .doFinally(createLobbyRefreshTask(promotionsComponent, true)).
                    execute();

            // A SkipEvent parameter skips the consent reminder check.
            if (!(params instanceof SkipEvent)) {
                final UserModel userModel = this.userModel;
                if (PolicyService.isEligibleWithFlags(userModel,actionBarConfig, bonusConfig,userModel.getMaxBetValue(), getController().getAppSettings(), getOwner().getModelsProvider().getConsentModel(),getOwner().getModelsProvider().getAccountModel())) {
                    getOwner().getModelsProvider().getAccountModel().show(ChallengeNotifier.NotificationType.CONSENT_REMINDER, ChallengeNotifier.QueueTarget.LOBBY);
                }
            }
        }
        else if (prevState == AppStateRouter.StateType.UPDATE_USER_AFTER_USER_SWITCH) {
            needsReload = true;
        } else {
            clearNotifications();

            // Check if there is a notification for WhatsNew message
            showWhatsNewIfAvailable();
        }

        // The reminder and startup loader steps run for every previous state.
        getController().getReminderScheduler().setReminder(null);

        getController().getStartupLoader().load();
    }

    @Override
    public void onPurchaseComplete(String itemId, PurchaseInfo purchaseInfo) {
        // Syncs the purchase for the current user; the cancel and error callbacks below do
        // nothing.
        LoginApi.createPurchaseSyncTask(getController().getGameClient(),userModel).execute();
    }

    @Override
    public void onPurchaseCancelled(String message) {

    }

    @Override
    public void onResume2(int prevState, Object params) {
        // The time bonus is reset before any early return, so it is reset on every resume.
        super.onResume2(prevState, params);

        getOwner().getTimeBonus().reset(); // Reset TimedBonus state.

        // SkipEvent, free spins confirmation and free spins finished with an Integer each end the
        // resume early, skipping the network tasks, timers and promotions below.
        if (params instanceof SkipEvent) {
            return;
        }

        if (prevState == AppStateRouter.StateType.FREE_SPINS_USER_CONFIRMATION) {
            return;
        }

        if (prevState == AppStateRouter.StateType.FREE_SPINS_FINISHED && params instanceof Integer) {
            // Use new free spins info to show bonus band.
            gameServices.showFreeSpins((Integer) params);
            return;
        }

        // Returning from GAME only marks needsReload; the timed coin shop case dismisses the lobby
        // bar message only for the next timed coin pack command.
        if (prevState == AppStateRouter.StateType.GAME) {
            needsReload = true;
        } else if (prevState == CoinShopComponent.StateIds.TIMED_COIN_SHOP && params instanceof ActionUtils &&
                ((ActionUtils) params).commandId == CoinShopComponent.TaskIds.MESSAGE_SHOW_NEXT_TIMED_COIN_PACK) {
            // Dismiss the pending lobby bar message.
            getOwner().getTimeBonus().dismissMessage();
        }

        final NrgsApiClient api = getController().getGameClient();
        // Without an access token the clear, first run, VIP and consent tasks are not run; with
        // one the first three run together before the consent task.
        if (api.hasAccessToken()) {
            AsyncChain.
                    all(
                            LoginApi.createGamesClearTask(api, userModel),
                            TaskFactory.createFirstRunTask(api, userModel),
                            PolicyHelper.createVipNotificationsUpdateTask(getOwner())).
                    then(PolicyService.createConsentTask(api, userModel)).
                    execute();
        }

        getOwner().getMessenger().notifyListeners(TrackingEvent.Events.lobbyResume);

        // Restarts the scheduled-message timer chain that onPause2 cancelled.
        refreshTimers();

        promotions.resumeEngine();
        promotions.requestPromotions();
        getController().getGameBalance().onResume();
    }

    @Override
    public void onPurchaseError(String event, final OperationResult observer) {
    }
}
