/*
 * Runs one game inside an app state: onEnter builds the game from the GameLaunchData payload,
 * registers this state as an observer of the user's bet limits, the sound setting and the coin
 * shop, and onLeave undoes these and drops the game. Callbacks from the game (onGameStateChanged,
 * onGameParameter, onGameError, onGameKicked) move the GameState key through LAUNCH_TRIGGERED,
 * LAUNCH_STARTED, LAUNCH_LOADING_STARTED, LAUNCH_FINISHED and LAUNCHED to EXITING, and exitGame
 * with popGameState closes the screen. A lost connection starts a five-second reconnect loop that
 * ends when the game reports READY. Low balance triggers a level-up or out-of-credits check
 * guarded by levelUpPending under lock.
 */
package com.ixledor.gta.app.states.game;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.states.StateMachine;
import android.content.Intent;

import com.ixledor.gta.GameActivity;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AbstractSlotGame;
import unnamed.ActionUtils;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BaseRecord;
import unnamed.ClaimableBonus;
import unnamed.ClaimableBonuses;
import unnamed.Cancellable;
import unnamed.CoinShopComponent;
import unnamed.ConsentInfo;
import unnamed.ComponentProvider;
import unnamed.DeviceOrientationHandler;
import unnamed.DisableEvent;
import unnamed.DataModel;
import unnamed.DownloadUtils;
import unnamed.EventStream;
import unnamed.EventStreamBuffer;
import unnamed.GameCollection;
import unnamed.GameComponent;
import unnamed.GameComponentBase;
import unnamed.GameConfig;
import unnamed.GameHelpers;
import unnamed.GameHost;
import unnamed.GameInfo;
import unnamed.GameLaunchData;
import unnamed.GameLaunchMessage;
import unnamed.GameUpdateEvent;
import unnamed.GameListener;
import unnamed.GameState;
import unnamed.GameStateHolder;
import unnamed.GameStatusListener;
import unnamed.GameContext;
import unnamed.LazySingleton;
import unnamed.LobbyMessage;
import unnamed.Logger;
import unnamed.ModelObserver;
import unnamed.DeviceOrientation;
import unnamed.ReloadEvent;
import unnamed.ResponseCallback;
import unnamed.ServerEvent;
import unnamed.ServerResponse;
import unnamed.GameCore;
import unnamed.StateKey;
import unnamed.StringUtils;
import unnamed.TaskScheduledListener;
import unnamed.TrackingEvent;
import unnamed.UiThread;
import unnamed.UserBar;
import unnamed.UserMessage;
import unnamed.UserModel;
import unnamed.ViewState;
import unnamed.ViewTarget;

/**
 * The game field is set in onEnter and nulled in onLeave, so most callbacks below check it for
 * null before use.
 */
public abstract class StateGameBase extends BusyComponentState<AppStateRouter, AppContext> implements ModelObserver, ViewTarget, GameStatusListener, TaskScheduledListener {

    /**
     * Keys of properties this state sets on the state manager's view; the loading progress is
     * written as an int percentage, the screen keys as booleans.
     */
    public static final String PROPERTY_EXITING_SCREEN = "exiting_screen";
    public static final String PROPERTY_LOADING_PROGRESS = "loading_progress";
    public static final String PROPERTY_LOADING_SCREEN = "loading_screen";
    public static final String PROPERTY_SIZE_CHANGED_CALLBACK = "property_size_changed_callback";

    /**
     * Static, so it is shared by every instance; reconnect reads and writes it only while holding
     * the StateGameBase.class monitor, so at most one game.reconnect call runs at a time across
     * instances.
     */
    public static boolean reconnectInProgress;

    public static class StateEvent {}

    /**
     * Published on events when the game reports a BET parameter; the parsed double is truncated to
     * a long first.
     */
    public static class UpdatedBetEvent extends StateEvent {
        public long bet;

        public UpdatedBetEvent(long bet) {
            Logger.log("[Game] - UpdatedBetEvent: " + bet);
            this.bet = bet;
        }
    }

    /**
     * True while a level-up check is in flight or its out-of-credits screen has been pushed;
     * cleared when the game starts SPINNING and on onEnter, so one low-balance episode triggers
     * one check.
     */
    public boolean levelUpPending;

    public final ConsentInfo settings;
    public GameInfo gameInfo;

    public GameCollection gameCollection;

    public AppConfig appConfig;
    /**
     * True from onConnectionLost until the game reports READY; it picks the network error text in
     * getLoadErrorMessage and lets reconnect do work.
     */
    public Boolean reconnecting = false;
    /**
     * Guarded by its own monitor in every method that touches it; kept across onLeave and cleared
     * only in onRemove.
     */
    public final Set<GameListener> gameListeners = new HashSet<>();

    /**
     * Set when the game is kicked for lack of money, so canCloseGame allows leaving even if the
     * game refuses; reset by onEnter.
     */
    public boolean closing = false;
    /**
     * Taken from the Slots feature flag in onEnter; showLevelUpIfNeeded does nothing unless it is
     * true.
     */
    public boolean isSlots;

    public AbstractSlotGame game;

    public UserBar userBar;

    /**
     * Non-null only between startReconnectScheduler and stopReconnectScheduler, which makes
     * starting idempotent.
     */
    public ScheduledExecutorService reconnectScheduler = null;

    public final EventStream<StateEvent> events;

    /**
     * lock guards levelUpPending; exitLock lets only one exitGame run its checks and state change
     * at a time.
     */
    public final Object lock = new Object();
    public final Object exitLock = new Object();

    /** When the state was last paused; onResume2 tells onShow how long it was away. */
    public long pausedAt;

    /**
     * appConfig is read from the controller once here, so later setting changes on the controller
     * are not seen through this field.
     */
    public StateGameBase(int id, int nativeLayoutID, AppContext controller, AppStateRouter stateManager, ConsentInfo store, GameCollection collection, GameInfo info) {
        super(id, nativeLayoutID, controller, true, stateManager);
        settings = store;
        gameInfo = info;
        gameCollection = collection;
        appConfig = controller.getAppSettings();
        events = new EventStreamBuffer<>();
    }

    /**
     * Shutdown slots ignore balance updates entirely. The fun money is set through the
     * controller's scheduler, while the level-up check runs only when the game's analytics state
     * is READY or PAYIN, so a balance change in the middle of a spin does not open the
     * out-of-credits flow.
     */
    @Override
    public void onBalanceChanged(final long balance) {
        GameConfig config = getOwner().getGameData().getSessionStore().getCurrentGame();
        if (config != null && getOwner().getGameData().getShutdownSlots().contains(config.getId())) {
            return;
        }
        getController().getScheduler().post(new Runnable() {
            @Override
            public void run() {
                StateGameBase.this.getOwner().getUser().setFunMoney(balance);
            }
        });
        if (this.game != null && this.game.getGameAnalytics() != null && this.game.getGameAnalytics().getState() != null) {
            if (this.game.getGameAnalytics().getState().is("READY") || this.game.getGameAnalytics().getState().is("PAYIN")) {
                showLevelUpIfNeeded();
            }
        }
    }

    /**
     * Starts the game only from LAUNCH_TRIGGERED; the key moves to LAUNCH_STARTED before anything
     * else, so a second call returns false. Listeners, the play-time session and the launch timer
     * are started before game.startGame, whose result is returned.
     */
    @Override
    public boolean launchGame() {
        GameState state = game == null ? null : game.getGameAnalytics().getState();
        if (state != null && state.getStateKey() == StateKey.LAUNCH_TRIGGERED) {
            state.setStateKey(StateKey.LAUNCH_STARTED);
            notifyGameListenersLaunch();
            getController().getPlayTimeTracker().startSession(getController().getScheduler().now());
            getOwner().getGameData().getLaunchTimer().start();
            return game.startGame();
        }
        return false;
    }

    /**
     * The screen is shown only when needsLoadingScreen agrees; hiding it also resets the progress
     * to 0 so the next launch starts from an empty bar.
     */
    @Override
    public void showLoadingScreen(boolean show) {
        getStateManager().getView().setProperty(PROPERTY_LOADING_SCREEN, show && needsLoadingScreen());
        if (!show) {
            setLoadingProgress(0);
        }
    }

    /**
     * Any event is handled as a back request with no message or callbacks.
     */
    @Override
    public void sendEvent(Object evt) {
        onGameBack(null, null, null);
    }

    /**
     * No UI config means no loading screen. Otherwise it is needed when skipLoadingScreen is false
     * or a custom loader with a non-empty loaderUrl exists, and in both cases only for variant v1.
     * Example: skipLoadingScreen true, a custom loader with a URL and variant v1 gives true; the
     * same with any other variant gives false.
     */
    public final boolean needsLoadingScreen() {
        GameStateHolder.UiConfig ui = getOwner().getGameData().getSessionStore().getLaunchData().authType;
        boolean needsLoadingScreen = ui != null && !ui.skipLoadingScreen;
        if (ui != null) {
            needsLoadingScreen |= ui.hasCustomLoader() && (ui.loaderUrl != null && !ui.loaderUrl.isEmpty());
            needsLoadingScreen &= GameStateHolder.Variant.v1.equals(ui.variant);
        }
        return needsLoadingScreen;
    }

    /**
     * Checks whether the player can no longer afford a bet and, if so, asks the server for
     * claimable level-up bonuses before pushing the out-of-credits screen.
     */
    public final void showLevelUpIfNeeded() {
        GameState state = game == null ? null : game.getGameAnalytics().getState();
        UserModel sink = getOwner().getUser();
        if (!isSlots || state == null || sink == null || state.freeGames) {
            return;
        }
        Integer currentBet = getOwner().getUser().getDefaultBetValue();
        // A lastBet of -1 or less falls back to the user's default bet. Example: balance 40
        // against a last bet of 50 goes on to the check; balance 60 returns.
        double balanceForBet = state.lastBet.doubleValue() > -1 ? state.lastBet.doubleValue() : currentBet;
        // A pending uncollected win or a negative balance also ends the check, since the balance
        // is not final then.
        if (state.uncollectedWin > 0 || state.balance < 0    // uncollected win or under money
                || state.balance >= balanceForBet /*enough money*/) {
            return;
        }

        // Test and set in one synchronized block, so of several concurrent callers only the first
        // proceeds.
        synchronized (lock) {
            if (levelUpPending) {
                return;
            }
            levelUpPending = true;
        }

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // The LevelUp bonus request is made from the UI thread; its callback decides
                // whether the out-of-credits screen is needed.
                getOwner().getServices().getBonusService().getClaimableBonusValues(ClaimableBonus.Type.LevelUp, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        // Fresh money is needed only when no level-up bonus screen is already on
                        // the stack and, for an OK ClaimableBonuses response, the list is empty;
                        // any other response leaves the decision to the stack check alone.
                        boolean freshMoney = !getStateMachine().containsStateId(AppStateRouter.StateType.LEVEL_UP_BONUS);
                        if (response.getStatusCode() == NetworkCallContext.HTTP_OK && response instanceof ClaimableBonuses) {
                            freshMoney &= ((ClaimableBonuses) response).bonuses.size() == 0;
                        }

                        // When no screen will be pushed the flag is cleared here, so a later low
                        // balance can run the check again.
                        synchronized (lock) {
                            levelUpPending = freshMoney;
                        }

                        if (freshMoney) {
                            getStateMachine().push(AppStateRouter.StateType.OUT_OF_CREDITS, null);
                            levelUpPending = true;
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * After the superclass handles the message, each matching record type pauses, closes, resumes
     * or exits the game; a message can match more than one branch.
     */
    @Override
    public void handleMessage(BaseRecord e) {
        super.handleMessage(e);

        // Without a game the key is LAUNCH_UNKNOWN, which matches none of the launched or exiting
        // checks below.
        StateKey k = game != null ? game.getGameAnalytics().getState().getStateKey() : StateKey.LAUNCH_UNKNOWN;
        // A DisableEvent pauses the game and the listeners; during exit the event is enabled
        // again.
        if (e instanceof DisableEvent) {
            if (k == StateKey.EXIT_TRIGGERED || k == StateKey.EXITING) {
                e.enable();
            }
            if (game != null) {
                game.onAppPause();
            }
            notifyGameListenersPause();
        }
        // A ReloadEvent that is not enabled closes a launched game when game.backPressed returns
        // false and game.mayCloseGame returns true; the LAUNCHED key implies the game is non-null
        // here.
        if (e instanceof ReloadEvent && !e.isEnabled()) {
            if (k == StateKey.LAUNCHED && !game.backPressed() && game.mayCloseGame()) {
                onGameBack(null, null, null);
            }
        }
        // A LazySingleton record resumes the game, telling it whether this state is not the active
        // one, and is enabled unless an exit is under way.
        if (e instanceof LazySingleton) {
            if (k != StateKey.EXIT_TRIGGERED && k != StateKey.EXITING) {
                e.enable();
            }
            if (game != null) {
                game.onAppResume(!isActiveState());
            }
            notifyGameListenersResume();
        }

        // The CLOSE_GAME command uses a non-forced exit, so it only acts on a LAUNCHED game.
        if (e instanceof ActionUtils) {
            final ActionUtils message = (ActionUtils) e;
            if (message.commandId == AppStateRouter.TaskIds.CLOSE_GAME) {
                exitGame(null, false);
            }
        }
    }

    /**
     * Returns false without a game state, or when the game is not LAUNCHED and force is false;
     * otherwise it hides the HUD, moves to EXITING and returns true.
     */
    public boolean exitGame(Object userMessage, boolean force) {
        if (game == null || game.getGameAnalytics() == null || game.getGameAnalytics().getState() == null) {
            return false;
        }

        final GameState state = game.getGameAnalytics().getState();
        // Because the key becomes EXITING inside this block, a second non-forced call made
        // meanwhile returns false at the check below.
        synchronized (exitLock) {
            if (state.getStateKey() != StateKey.LAUNCHED && !force) {
                return false;
            }
            getController().getPlayTimeTracker().endSession(getController().getScheduler().now());

            GameLaunchData data = getOwner().getGameData().getSessionStore().getLaunchData();
            // A String message is stored in the launch data's exitMessage, and anything that is
            // not a LobbyMessage is replaced by the launch data itself. Example: exitGame("lost",
            // true) sets data.exitMessage to "lost" and stores data as the session's exit message.
            if (userMessage instanceof String) {
                data.exitMessage = (String) userMessage;
            }
            if (!(userMessage instanceof LobbyMessage)) {
                userMessage = data;
            }
            getOwner().getGameData().getSessionStore().setExitMessage(userMessage);
            // The orientation is forced back to landscape on the controller's scheduler.
            getController().getScheduler().post(new Runnable() {
                @Override
                public void run() {
                    DeviceOrientationHandler handler = getController().getOrientationHandler();
                    DeviceOrientation actual = handler.getOrientation();
                    if (actual != DeviceOrientation.Landscape) {
                        handler.setOrientation(DeviceOrientation.Landscape);
                    }
                }
            });
            if (needsLoadingScreen()) {
                showLoadingScreen(true);
            } else {
                showExitingScreen(true);
            }
            state.setStateKey(StateKey.EXITING);
            setHudState(GameStateHolder.DisplayMode.Hidden);
            // After an error or a forced exit the state is popped after 200 ms without waiting for
            // the game; otherwise the game is asked to quit and its CLOSED state later pops this
            // state through onGameStateChanged.
            if (data.errorOccurred || force) {
                UiThread.postDelayed(this, 200, new Runnable() {
                    @Override
                    public void run() {
                        popGameState();
                    }
                });
            } else {
                game.tellGameToQuit();
            }
            return true;
        }
    }

    /**
     * The user's bet limits and default bet are applied unless the game is high-roller or a
     * shutdown slot; the bonus check task runs in every case, even with no game.
     */
    @Override
    public void onGameLaunched() {
        UserModel sink = getOwner().getUser();
        GameConfig config = getOwner().getGameData().getSessionStore().getCurrentGame();
        boolean isHR = config != null && config.hasFeature(GameConfig.FeatureFlag.HighRoller);
        boolean isShutdownSlot = config != null && getOwner().getGameData().getShutdownSlots().contains(config.getId());
        if (game != null) {
            game.onGameLaunchFinished();
            if (config != null && !isHR && !isShutdownSlot) {
                game.applyGameEconomyOverrideBets(sink.getMinBetValue(), sink.getMaxBetValue(), config.getEconomyLevel());
                game.updateBets(sink.getDefaultBetValue(), null);
            }
        }
        GameHelpers.createBonusCheckTask(getController().getGameClient(), sink, gameCollection, appConfig, getController().getPlayer()).execute();
    }

    /**
     * Besides building the text, this marks the launch as failed, which makes the following
     * exitGame pop the state after the short delay instead of waiting for the game to quit.
     */
    public final String getLoadErrorMessage(String rawReason) {
        getOwner().getGameData().getSessionStore().getLaunchData().errorOccurred = true;
        return localize(reconnecting ? "loc_network_error" : "loc_error_game_load") + StringUtils.describe(getClass(), " #");
    }

    public EventStream<StateEvent> getEvents() {
        return events;
    }

    /**
     * Null when the session store is absent or holds no current game.
     */
    public GameConfig getCurrentGameConfig() {
        GameCore store = getOwner().getGameData().getSessionStore();
        return store != null ? store.getCurrentGame() : null;
    }

    /**
     * Handles key/value parameters sent by the game; without a game state or launch data they are
     * dropped.
     */
    @Override
    public void onGameParameter(String key, String s) {
        if (game == null || game.getGameAnalytics() == null || game.getGameAnalytics().getState() == null) {
            return;
        }
        final GameLaunchData data = getOwner().getGameData().getSessionStore().getLaunchData();
        if (data == null) {
            return;
        }
        GameState state = game.getGameAnalytics().getState();
        if (key.equals("CLIENTVERSION")) {
            data.clientVersion = s;
        } else if (key.equals("SERVERVERSION")) {
            data.serverVersion = s;
        } else if (key.equals("INCREASEWIN")) {
            state.uncollectedWin = 0;
        } else if (key.equals("UNCOLLECTED_WIN")) {
            // An unparsable value stores -1, which showLevelUpIfNeeded treats like no uncollected
            // win.
            Double value = GameState.parseDouble(s);
            state.uncollectedWin = value != null ? value : -1;
        } else if (key.equals("FREE_BETS")) {
            // Any value other than "0" means free games are running; s must be non-null.
            state.freeGames = !s.equals("0");
        } else if (key.equals("GAMEGUICREATED")) {
            // The launch completes only from LAUNCH_LOADING_STARTED; the key passes through
            // LAUNCH_FINISHED while the loading screen is hidden, then becomes LAUNCHED before
            // onGameLaunched applies the bets.
            if (state.getStateKey() == StateKey.LAUNCH_LOADING_STARTED) {
                state.setStateKey(StateKey.LAUNCH_FINISHED);
                showLoadingScreen(false);
                state.setStateKey(StateKey.LAUNCHED);
                onGameLaunched();
            }
        } else if (key.equals("JSERROR")) {
            data.errorOccurred = true;
            String reason = localize("loc_error_game_load") + StringUtils.describe(getClass(), " #");
            exitGame(reason, true);
        } else if (key.equals("PAID") && !s.isEmpty()) {
            state.uncollectedWin = 0;
        } else if (key.equals("BET")) {
            Double value = GameState.parseDouble(s);
            if (value != null) {
                events.publish(new UpdatedBetEvent(value.longValue()));
            }
        }
    }

    public AbstractSlotGame getGame() {
        return game;
    }

    /**
     * Delayed tasks posted for this state are cancelled with it.
     */
    @Override
    public void onTaskScheduled(Cancellable task) {
        addCancellable(task);
    }

    /**
     * getGame, getSlotGame, getSession, getGameComponent and getGameController all return the same
     * field, null outside onEnter to onLeave.
     */
    public AbstractSlotGame getSlotGame() {
        return game;
    }

    public AbstractSlotGame getSession() {
        return game;
    }

    public GameComponentBase getGameComponent() {
        return game;
    }

    public AbstractSlotGame getGameController() {
        return game;
    }

    public void quitGame() {
        if (game != null) {
            game.tellGameToQuit();
        }
    }

    /**
     * Takes a fraction and stores a truncated percentage. Example: 0.456 stores 45.
     */
    @Override
    public void setLoadingProgress(float progress) {
        getStateManager().getView().setProperty(PROPERTY_LOADING_PROGRESS, (int) (progress * 100));
    }

    /**
     * Same body as quitGame; used when the game closes while still loading.
     */
    public void quitGameForced() {
        if (game != null) {
            game.tellGameToQuit();
        }
    }

    /**
     * Requires a non-null game; closing lets the player leave even when the game says it may not
     * close.
     */
    public boolean canCloseGame() {
        return game.mayCloseGame() || closing;
    }

    /**
     * DISCONNECTED starts reconnecting. A kicked game exits normally, NO CONNECTION at full
     * loading just quits, an error during EXITING is ignored, and any other error forces an exit
     * with the load error text.
     */
    @Override
    public void onGameError(String reason) {
        final GameState state = game != null ? game.getGameAnalytics().getState() : null;
        if ("DISCONNECTED".equals(reason)) {
            onConnectionLost();
        } else {
            if (state != null) {
                if (state.kicked) {
                    exitGame(reason, false);
                    return;
                }
                if (state.getStateKey() == StateKey.LAUNCH_LOADING_100_PERCENT
                        && "NO CONNECTION".equals(reason)) {
                    quitGame();
                    return;
                }
                if (state.getStateKey() == StateKey.EXITING) {
                    return;
                }
                // Marking EXITING first makes a repeated error return at the check above instead
                // of exiting twice.
                state.setStateKey(StateKey.EXITING);
            }
            exitGame(getLoadErrorMessage(reason), true);
        }
    }

    @Override
    public void onDownloadRequested() {
        // Needs a current game in the session store, whose name is used for the download.
        DownloadUtils.startDownload(getOwner().getGameData().getSessionStore().getCurrentGame().getName(), getController());
    }

    /**
     * Does nothing unless canCloseGame is true. The game gets two callbacks: the first runs
     * preCheckAction and sends SHOW_BOTTOM_HINT to the current state when it is a StateGTAGame;
     * the second runs userAction and then exitGame(msg, false). Which one runs is up to the game.
     */
    public void onGameBack(final LobbyMessage msg, final Runnable preCheckAction, final Runnable userAction) {
        if (canCloseGame()) {
            game.getClosableState(new Runnable() {
                @Override
                public void run() {
                    if (preCheckAction != null) {
                        preCheckAction.run();
                    }
                    ViewState state = getStateMachine().getCurrentState();
                    if (state instanceof StateGTAGame) {
                        state.handleMessage(ActionUtils.create(GameHost.GameListCommands.SHOW_BOTTOM_HINT));
                    }
                }
            }, new Runnable() {
                public void run() {
                    if (userAction != null) {
                        userAction.run();
                    }
                    exitGame(msg, false);
                }
            });
        }
    }

    /**
     * The tracking event is sent only with tracking enabled and a game; reconnecting is set before
     * the scheduler starts so its first run actually reconnects.
     */
    public void onConnectionLost() {
        Logger.log("[StateGame] Connection lost");
        if (appConfig.isTrackingEnabled()) {
            if (game != null) {
                final GameConfig config = game.getSlotInfo().getConfig();
                getController().getEventTracker().notifyListeners(TrackingEvent.Events.gameSession("Connection lost",
                        config.getId(),
                        config.getName(),
                        config.getName() + "__" + config.getId()));
            }
        }
        reconnecting = true;
        startReconnectScheduler();
    }

    @Override
    public boolean isSoundEnabled() {
        return settings.isSoundEnabled();
    }

    public void setHudState(GameStateHolder.DisplayMode state) {
        if (userBar != null) {
            userBar.setViewState(state);
        }
    }

    /**
     * Does nothing without the router component or while either the out-of-credits or the level-up
     * bonus state is on the stack. true runs the level-up check; false only refreshes the credits.
     */
    public void updateLevelUpState(boolean showLevelUpScreen) {
        final AppStateRouter machine = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
        if (machine == null) {
            return;
        }
        if (!getStateMachine().containsStateId(AppStateRouter.StateType.OUT_OF_CREDITS)
                && !getStateMachine().containsStateId(AppStateRouter.StateType.LEVEL_UP_BONUS)) {
            if (showLevelUpScreen) {
                showLevelUpIfNeeded();
            } else {
                machine.refreshCredits();
            }
        }
    }

    /**
     * Can run from a delayed UI task or a game callback; the thread name is logged for that
     * reason.
     */
    public final void popGameState() {
        Logger.log("GAME: popGameState called from " + Thread.currentThread().getName());
        if (game != null) {
            game.resetAudioSettings(settings.isSoundEnabled());
        }
        // Only pops when this state is on top, so a late call after another state was pushed or
        // this one was removed changes nothing.
        if (getStateMachine().isOnTop(this)) {
            notifyGameListenersExit();
            Object transition = getOwner().getGameData().getSessionStore().getExitTransition();
            getStateMachine().popStateToCategory(-1001, StateMachine.POP_TYPE_FIRST_EQUAL, transition);
        }
    }

    @Override
    public void setCloseButtonEnabled(boolean enabled) {
        // Requires userBar, which exists only when onInit found the GameComponent.
        userBar.setCloseButtonEnabled(enabled);
    }

    /**
     * No-ops in the base; subclasses can override them.
     */
    @Override
    public void onServerEvent(String owner, ServerEvent e) {
    }

    @Override
    public void onForcedMessage(String forced) {
    }

    /**
     * A forced exit skips the LAUNCHED check and pops the state after the short delay.
     */
    @Override
    public void forceExit() {
        exitGame(null, true);
    }

    /**
     * Runs reconnect on its own thread at once and then every five seconds until
     * stopReconnectScheduler; once reconnecting is false each run returns false without work, and
     * overlapping runs are skipped by reconnectInProgress.
     */
    public final void startReconnectScheduler() {
        if (reconnectScheduler != null) {
            Logger.log("scheduler for reconnect the websocket/game already launched!");
            return;
        }

        Runnable helloRunnable = new Runnable() {
            public void run() {
                reconnect();
            }
        };
        reconnectScheduler = Executors.newSingleThreadScheduledExecutor();

        reconnectScheduler.scheduleAtFixedRate(helloRunnable, 0, 5, TimeUnit.SECONDS);
    }

    /**
     * Reacts to game state names; unknown names only reset the gambling flag, and nothing runs
     * without a game state and launch data.
     */
    @Override
    public void onGameStateChanged(String state) {
        if (game == null || game.getGameAnalytics() == null || game.getGameAnalytics().getState() == null) {
            return;
        }
        GameState gameStatus = game.getGameAnalytics().getState();
        GameLaunchData launchData = getOwner().getGameData().getSessionStore().getLaunchData();
        if (launchData == null) {
            return;
        }
        // BONUS_GAME sets free games; READY clears it, so the level-up check skips the whole
        // bonus.
        if (state.equals("BONUS_GAME")) {
            gameStatus.freeGames = true;
        }
        // Resource loading is recorded only after launchGame moved the key to LAUNCH_STARTED.
        if (state.equals("LOADING") && gameStatus.getStateKey() == StateKey.LAUNCH_STARTED) {
            gameStatus.setStateKey(StateKey.LAUNCH_LOADING_STARTED);
            Logger.log("APP_FLOW: Start resource loading");
        }
        // On CLOSED the session result is tracked and the win/bet ratio stored. Example: total bet
        // 200 and total win 150 add 0.75; a zero total bet adds 0 instead of dividing by zero.
        if (state.equals("CLOSED")) {
            getOwner().getMessenger().notifyListeners(TrackingEvent.Events.gameSessionFinished(
                    (int) getOwner().getUser().getFunMoney(),
                    launchData.getConfig().getId(),
                    launchData.getConfig().getName(),
                    launchData.getConfig().getName() + "__" + launchData.getConfig().getId(),
                    gameStatus.totalBet,
                    gameStatus.totalWin,
                    gameStatus.getDuration(),
                    new HashMap<String, Object>(Collections.singletonMap("Spins", gameStatus.spinCount)),
                    false
            ));
            double totalBet = gameStatus.totalBet;
            getOwner().getGameData().getReturnStats().add(totalBet > 0 ? gameStatus.totalWin / totalBet : 0);
            // Closed during loading means the game ended itself (for example another login);
            // closed while exiting completes the exit and returns before the gambling flag update;
            // closed while LAUNCHED starts a normal exit.
            if (gameStatus.getStateKey() == StateKey.LAUNCH_LOADING_100_PERCENT) {
                Logger.log("APP_FLOW: MULTIPLE_LOGINS or other during load. Exit and go back to Lobby");
                quitGameForced();
            } else if (gameStatus.getStateKey() == StateKey.EXIT_TRIGGERED || gameStatus.getStateKey() == StateKey.EXITING) {
                popGameState();
                return;
            } else if (gameStatus.getStateKey() == StateKey.LAUNCHED) {
                exitGame(null, false);
            }
        }
        // READY after a reconnect reports the restored connection, notifies listeners and stops
        // the loop; in every case reconnecting and free games are cleared and the level-up check
        // runs.
        if (state.equals("READY")) {
            if (reconnecting) {
                if (appConfig.isTrackingEnabled()) {
                    if (game != null) {
                        final GameConfig config = game.getSlotInfo().getConfig();
                        getController().getEventTracker().notifyListeners(TrackingEvent.Events.gameSession("Connection reestablished",
                                config.getId(),
                                config.getName(),
                                config.getName() + "__" + config.getId()
                        ));
                    }
                }
                notifyGameListenersReady();
                stopReconnectScheduler();
            }
            reconnecting = false;
            gameStatus.freeGames = false;
            showLevelUpIfNeeded();
        }
        if (state.equals("GAMBLE_MOVEOUT")) {
            gameStatus.uncollectedWin = 0;
        }
        // A new spin clears the pending flag so the next low balance can trigger a fresh check.
        if (state.equals("SPINNING")) {
            synchronized (lock) {
                levelUpPending = false;
            }
        }
        // Only these four names mark gambling; every other state, including GAMBLE_MOVEIN and
        // GAMBLE_MOVEOUT, clears it.
        gameStatus.gambling = (state.equals("GAMBLE")
                || state.equals("DECIDE_GAMBLE")
                || state.equals("GAMBLE_WIN")
                || state.equals("GAMBLE_MAX_WIN_REACHED")
        );

        // Matched ignoring case, unlike the other names.
        if (state.equalsIgnoreCase("GAMBLE_MOVEIN")) {
            if (appConfig.isTrackingEnabled()) {
                if (game != null) {
                    final GameConfig config = game.getSlotInfo().getConfig();
                    getController().getEventTracker().notifyListeners(TrackingEvent.Events.gameSessionGambling(
                            config.getId(),
                            config.getName(),
                            config.getName() + "__" + config.getId()
                    ));
                }
            }
        }
    }

    /**
     * Returns true when another reconnect is running (without waiting for it) or after
     * game.reconnect returns, and false when no reconnect is needed; the finally block clears the
     * flag even if game.reconnect throws.
     */
    public final boolean reconnect() {
        synchronized (StateGameBase.class) {
            if (reconnectInProgress) {
                return true;
            } else if (!reconnecting) {
                return false;
            }
            reconnectInProgress = true;
        }
        try {
            game.reconnect();
        } finally {
            synchronized (StateGameBase.class) {
                reconnectInProgress = false;
            }
        }
        return true;
    }

    public final void showExitingScreen(boolean show) {
        getStateManager().getView().setProperty(PROPERTY_EXITING_SCREEN, show);
    }

    /**
     * shutdownNow interrupts a running reconnect, and the wait is capped at one second; the field
     * is nulled so a later connection loss can start a new scheduler.
     */
    public final void stopReconnectScheduler() {
        if (reconnectScheduler != null) {
            reconnectScheduler.shutdownNow();
            try {
                reconnectScheduler.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            reconnectScheduler = null;
        }
    }

    /**
     * Each notify method calls one callback on every registered listener while holding the set's
     * monitor, so addGameListener on another thread waits for the loop to finish.
     */
    public final void notifyGameListenersResume() {
        synchronized (gameListeners) {
            for (GameListener listener : gameListeners) {
                listener.onResume();
            }
        }
    }

    public final void notifyGameListenersReady() {
        synchronized (gameListeners) {
            for (GameListener listener : gameListeners) {
                listener.onReady();
            }
        }
    }

    public final void notifyGameListenersLaunch() {
        synchronized (gameListeners) {
            for (GameListener listener : gameListeners) {
                listener.onLaunch();
            }
        }
    }

    public final void notifyGameListenersExit() {
        synchronized (gameListeners) {
            for (GameListener listener : gameListeners) {
                listener.onExit();
            }
        }
    }

    /**
     * A HashSet, so adding an equal listener twice keeps one entry and it is notified once.
     */
    @Override
    public final void addGameListener(GameListener m) {
        synchronized (gameListeners) {
            gameListeners.add(m);
        }
    }

    public final void notifyGameListenersPause() {
        synchronized (gameListeners) {
            for (GameListener listener : gameListeners) {
                listener.onPause();
            }
        }
    }

    /**
     * The user bar is created only when the GameComponent is found; otherwise userBar stays null
     * and setHudState becomes a no-op.
     */
    @Override
    public void onInit() {
        super.onInit();
        final GameComponent overlay = (GameComponent) findComponent(GameComponent.COMPONENT_KEY);
        if (overlay != null) {
            userBar = (UserBar) overlay.createUserBar(this, GameComponent.ViewKeys.USER_BAR_VIEW);
            attachChild(userBar);
        }
    }

    @Override
    public void onModelChanged(DataModel store, Set<String> properties) {
        // Sound setting changes are ignored while game is null.
        if (store instanceof ConsentInfo) {
            ConsentInfo audio = (ConsentInfo) store;
            if (properties.contains(ConsentInfo.SOUND_ENABLED) && game != null) {
                game.enableAudio(audio.isSoundEnabled());
            }
        } else if (store instanceof UserModel) {
            UserModel betStore = (UserModel) store;
            // A new maximum is applied alone, with the current game's economy level when one is
            // known.
            if (properties.contains("maxBetValue")) {
                if (game != null) {
                    final GameConfig config = getOwner().getGameData().getSessionStore().getCurrentGame();
                    game.applyGameEconomyOverrideBets(
                            null,
                            betStore.getMaxBetValue(),
                            config != null ? config.getEconomyLevel() : null
                    );
                }
            }
            // A new minimum is set on the game and then applied alone; a null minimum is ignored.
            if (properties.contains("minBetValue")) {
                final Integer bet = betStore.getMinBetValue();
                if (game != null && bet != null) {
                    game.setMinBet(bet);
                    game.applyGameEconomyOverrideBets(bet, null, null);
                }
            }
        }
    }

    /**
     * The game is created only for a GameLaunchData payload; every entry resets closing and
     * levelUpPending and registers this state with the coin shop, the user model and the settings,
     * which onLeave undoes.
     */
    @Override
    public void onEnter(int fromState, Object payload) {
        super.onEnter(fromState, payload);

        Logger.log("###### " + StateGameBase.this.toString() + " - onEnter");
        getStateManager().getView().setProperty(PROPERTY_LOADING_PROGRESS, 0);
        if (payload instanceof GameLaunchData) {
            final GameLaunchData info = (GameLaunchData) payload;
            game = getController().createGame(this, (GameContext) getStateManager().getView(), info);

            final GameConfig config = getCurrentGameConfig();
            if (config != null) {
                // Shutdown slots get extra launch headers before the launch data is stored.
                if (getOwner().getGameData().getShutdownSlots().contains(config.getId())) {
                    info.headers.put("ui.neon.extrapaytablebutton", "1");
                    info.headers.put("freespins.shutdownatfinish", "0");
                }

                getOwner().getGameData().getSessionStore().setLaunchData(info);
                // The open game, as the game's and the level-up bonus's screens read it (getCurrentGame).
                getOwner().getServices().getCurrentGame().setLaunchData(info);
                // The key starts at LAUNCH_TRIGGERED only when a current game config exists;
                // without it launchGame will not start the game.
                game.getGameAnalytics().getState().setStateKey(StateKey.LAUNCH_TRIGGERED);
                isSlots = config.hasFeature(GameConfig.FeatureFlag.Slots);
            }
            game.onGameLaunchTriggered();
            // Unless the app config shows the game in the main activity, it shows in its own
            // (GameWebViewScreen binds GameActivity's game container then).
            if (!GameHelpers.isGameReady(appConfig, null)) {
                getController().getActivity().startActivity(new Intent(getController().getActivity(), GameActivity.class));
            }
        }
        closing = false;
        ((CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY)).addListener(StateGameBase.this);
        final UserModel store = getOwner().getUser();
        if (store != null) {
            store.addObserver(StateGameBase.this, "maxBetValue");
            store.addObserver(StateGameBase.this, "minBetValue");
            store.addObserver(StateGameBase.this, "defaultBetValue");
        }

        // Observes every settings property; onModelChanged acts only on the sound setting.
        settings.addObserver(StateGameBase.this, null);
        synchronized (lock) {
            levelUpPending = false;
        }
    }

    /**
     * Low balance only refreshes the credits; the level-up screen path is taken from onGameKicked
     * and balance changes.
     */
    @Override
    public void onBalanceLow() {
        updateLevelUpState(false);
    }

    /**
     * Mirrors onEnter: sound stops, listeners and observers are removed, reconnecting stops, and
     * the game is told to leave before the field is nulled.
     */
    @Override
    public void onLeave(int toState) {
        super.onLeave(toState);
        getController().getSoundPlayer().stop();
        ((CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY)).removeListener(StateGameBase.this);
        final UserModel store = getOwner().getUser();
        if (store != null) {
            store.removeObserver(StateGameBase.this, "maxBetValue");
            store.removeObserver(StateGameBase.this, "minBetValue");
            store.removeObserver(StateGameBase.this, "defaultBetValue");
        }
        stopReconnectScheduler();
        settings.removeObserver(StateGameBase.this, null);
        if (game != null) {
            game.onStateLeave();
            game = null;
        }
        // The game's own activity closes with it, back to the lobby's.
        if (getController().getActivity() instanceof GameActivity) {
            getController().getActivity().finish();
        }
    }

    /**
     * The pause time feeds onResume2's elapsed-time value for onShow.
     */
    @Override
    public void onPause2(int state) {
        super.onPause2(state);
        pausedAt = System.currentTimeMillis();
        if (game != null) {
            game.onStatePause();
        }
    }

    /**
     * Needs launch data in the session store. The HUD takes the UI config's display mode, or Full
     * without one; the exiting screen is hidden and the loading screen requested before onShow(0).
     */
    @Override
    public void onPostCreateView(int fromState, Object payload) {
        super.onPostCreateView(fromState, payload);

        final GameStateHolder.UiConfig uiState = getOwner().getGameData().getSessionStore().getLaunchData().authType;
        if (userBar != null) {
            userBar.setViewState(uiState != null ? uiState.displayMode : GameStateHolder.DisplayMode.Full);
        }
        showExitingScreen(false);
        showLoadingScreen(true);
        onShow(0);
    }

    /**
     * The game screen is shown: 0 when its view was just built, else the milliseconds since the
     * state was paused. A hook for the game states; the base has nothing to refresh.
     */
    public void onShow(long timeSinceLeave) {
    }

    /**
     * The game screen became visible (true) or hidden; a hook for the game states' sidebars.
     */
    public void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Leaves this game for another (a race's or a challenge's): when the player may leave, the
     * user action runs, the lobby's game list is asked to start the new game (GameUpdateEvent, as
     * the challenges screen asks it) and then afterLaunch runs.
     */
    public void switchGame(final GameLaunchMessage target, final Runnable afterLaunch, final Runnable userAction) {
        // No preCheckAction is passed, and the new game is requested inside the closing callback,
        // before that callback's exitGame(null, false) runs.
        onGameBack(null, null, new Runnable() {
            @Override
            public void run() {
                if (userAction != null) {
                    userAction.run();
                }
                getStateMachine().dispatchEvent(GameUpdateEvent.of(target.count));
                if (afterLaunch != null) {
                    afterLaunch.run();
                }
            }
        });
    }

    /**
     * Listeners survive onLeave and are dropped only when the state is removed.
     */
    @Override
    public void onRemove(int fromState) {
        super.onRemove(fromState);
        synchronized (gameListeners) {
            gameListeners.clear();
        }
    }

    /**
     * Any user message makes the game refresh its user data.
     */
    @Override
    public void onUserMessage(String s, UserMessage message) {
        final GameComponentBase base = getGame();
        if (base != null) {
            base.refreshUser();
        }
    }

    /**
     * onShow gets the time away, or 0 if never paused. Example: paused at 1000 ms and resumed at
     * 4500 ms gives 3500.
     */
    @Override
    public void onResume2(int nextState, Object p) {
        super.onResume2(nextState, p);
        onShow(pausedAt > 0 ? System.currentTimeMillis() - pausedAt : 0);

        Logger.log("###### " + StateGameBase.this.toString() + " - onResume");
        // Returning with a LobbyMessage skips reconnecting and the game's resume event.
        if (p instanceof LobbyMessage) {
            return;
        }
        if (this.reconnecting) {
            reconnect();
        }
        // Returning from the purchase-success, shop or out-of-credits screens passes the matching
        // shop event; any other state passes null.
        if (game != null) {
            AbstractSlotGame.ShopEvent event = null;
            if (nextState == CoinShopComponent.ShopScreens.PURCHASE_SUCCESS) {
                event = AbstractSlotGame.ShopEvent.SuccessfulPurchase;
            } else if (nextState == CoinShopComponent.ShopScreens.SHOP) {
                event = AbstractSlotGame.ShopEvent.ClosedShop;
            } else if (nextState == AppStateRouter.StateType.OUT_OF_CREDITS) {
                event = AbstractSlotGame.ShopEvent.RanOutOfCredits;
            }
            game.onStateResume(event);
        }
    }

    /**
     * errorReason must be non-null. The exact "not enough money" text opens the level-up flow and
     * sets closing; any other reason marks the game kicked, so the next onGameError exits
     * normally.
     */
    @Override
    public void onGameKicked(final String errorReason) {
        if (game == null || game.getGameAnalytics() == null || game.getGameAnalytics().getState() == null) {
            return;
        }
        if (errorReason.equals("Kicked: Not enough money")) {
            Logger.log("TooLittleMoney: " + game.getGameAnalytics().getState().balance + " - " + game.getGameAnalytics().getState().lastBet);
            updateLevelUpState(true);
            closing = true;
        } else {
            game.getGameAnalytics().getState().kicked = true;
        }
    }
}
