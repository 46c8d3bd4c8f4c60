/*
 * Starts a game through a chain of asynchronous steps, each started from the previous one's
 * success handler. startGame records the game id as last played and validates the login session;
 * BalanceCheckCallback then looks up unfinished sessions, SessionCheckCallback creates the game
 * task when none blocks it, StartGameCallback hands the config to GameStateHolder, and
 * StartGameListener posts GameLaunchRunnable to the main executor, which tracks the session start
 * and pushes the GAME state. Nested callbacks keep a parent reference to reach the shared context,
 * config, state machine and ActionDispatcher. Failures are reported through that dispatcher, some
 * after pushing a credit warning state.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;
import java.util.Hashtable;
import java.util.List;

public class GameStartFlow {

    /**
     * Same effect as showCreditWarning; the error handlers in this class call this one.
     */
    public static void notifyCreditWarning(StateMachine machine, GameConfig adjacent) {
        showCreditWarning(machine, adjacent);
    }

    /**
     * Passes its arguments straight on; the int becomes StartGameCallback.settings, which
     * SessionCheckCallback fills with the game id.
     */
    public static SuccessCallback createStartGameCallback(StateContext context, GameConfig offset, ActionDispatcher initialPayoutTopY, GameHost tournamentStage, StateMachine sessionStateMachine, GameStateHolder gameStateHolder, int settings, String outStage) {
        return buildStartGameCallback(context, offset, initialPayoutTopY, tournamentStage, sessionStateMachine, gameStateHolder, settings, outStage);
    }

    public static SuccessCallback<Object> buildStartGameCallback(StateContext aContext, GameConfig aState, ActionDispatcher t, GameHost data, StateMachine s, GameStateHolder empty, int stackIndex, String cardsHandQuantity) {
        // Reorders the arguments to match the StartGameCallback constructor.
        return new StartGameCallback(empty, aState, aContext, stackIndex, data, cardsHandQuantity, s, t);
    }


    public static void showCreditWarning(StateMachine aStateMachine, GameConfig gameConfig) {
        final int stateId;
        // High-roller games get their own balance warning state, every other game the
        // out-of-credits state; either is pushed with no payload.
        if (gameConfig.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
            stateId = AppStateRouter.StateType.HIGHROLLER_BALANCE_WARNING;
        } else {
            stateId = AppStateRouter.StateType.OUT_OF_CREDITS;
        }
        aStateMachine.push(stateId, null);
    }


    public static void startGame(StateContext aContext, GameConfig aState, ActionDispatcher newSelectionToAppendIndex, GameHost data, StateMachine s) {
        final GameStateHolder empty = data.getGameStateHolder();

        final String cardsHandQuantity = aState.getGameName();
        data.getUserModel().setLastPlayedGameName(aState.getGameId());
        data.getUserModel().setLastPlayedGameId(aState.getGameId());

        // Both components are fetched from the context's component map by key and cast to their
        // types.
        final AppStateRouter appContext = (AppStateRouter) aContext.getComponents().get(AppStateRouter.COMPONENT_KEY);
        final NrgsUserCoreComponent userCoreComponent = (NrgsUserCoreComponent) aContext.getComponents().get(NrgsUserCoreComponent.COMPONENT_KEY);
        // First step: validate the session with the user id and token; success continues in
        // BalanceCheckCallback.
        AsyncChain.self(LoginApi.validateSession(userCoreComponent.getApiClient(), userCoreComponent.getUserId(), userCoreComponent.getSessionToken()))
                .setSuccessHandler(new BalanceCheckCallback(userCoreComponent, appContext, aState, empty, aContext, newSelectionToAppendIndex, data, s, cardsHandQuantity)
                ).setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object e, String w) {
                        // A failed validation pushes the credit warning before the error is
                        // reported with code -1 and error 0.
                        notifyCreditWarning(s, aState);
                        newSelectionToAppendIndex.onActionError(-1, 0, w);
                    }
                }).start();
    }


    /**
     * Carries startGame's values into the later steps; the nested callbacks read them through
     * their parent field.
     */
    public static class BalanceCheckCallback implements SuccessCallback<Object> {
        public final NrgsUserCoreComponent userCoreComponent;
        public final AppStateRouter appContext;
        public final GameConfig aState;
        public final GameStateHolder empty;
        public final StateContext aContext;
        public final ActionDispatcher newSelectionToAppendIndex;
        public final GameHost data;
        public final StateMachine s;
        public final String cardsHandQuantity;

        public BalanceCheckCallback(NrgsUserCoreComponent userCoreComponent, AppStateRouter appContext, GameConfig aState, GameStateHolder empty, StateContext aContext, ActionDispatcher newSelectionToAppendIndex, GameHost data, StateMachine s, String cardsHandQuantity) {
            this.userCoreComponent = userCoreComponent;
            this.appContext = appContext;
            this.aState = aState;
            this.empty = empty;
            this.aContext = aContext;
            this.newSelectionToAppendIndex = newSelectionToAppendIndex;
            this.data = data;
            this.s = s;
            this.cardsHandQuantity = cardsHandQuantity;
        }

        @Override
        public void onSuccess(Object o) {
            // Second step: loads unfinished sessions for this account with retry(0) and passes the
            // result to SessionCheckCallback; a failure here is reported without a credit warning.
            AsyncChain.self(RoomListUtils.createUnfinishedSessionLoader(appContext.getAppContext().getGameClient(), data.getSessionRecord(), appContext.getModel().getAccountModel(), s, aState.getGameId(), null).retry(0))
                    .setSuccessHandler(new SessionCheckCallback(this))
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object e, String w) {
                            newSelectionToAppendIndex.onActionError(-1, 0, w);
                        }
                    })
                    .start();
        }


        public static class SessionCheckCallback implements SuccessCallback<Integer> {

            public final BalanceCheckCallback parent;

            public SessionCheckCallback(BalanceCheckCallback balanceCheckCallback) {
                parent = balanceCheckCallback;
            }

            @Override
            public void onSuccess(Integer integer) {

                // A result of 0, or one equal to this game's id, lets the start go on; any other
                // value stops it with the unfinished sessions message.
                final boolean games_shown_equal = integer == parent.aState.getGameId();
                if (integer == 0 || games_shown_equal) {
                    // Third step: creates the game task, then runs StartGameCallback with the game
                    // id as its int; a failure goes to WarningDismissCallback.
                    AsyncChain.self(parent.empty.createTask(parent.aState))
                            .setSuccessHandler(createStartGameCallback(parent.aContext, parent.aState, parent.newSelectionToAppendIndex, parent.data, parent.s, parent.empty, parent.aState.getGameId(), parent.cardsHandQuantity))
                            .setErrorHandler(new WarningDismissCallback(this)).start();
                } else {
                    parent.newSelectionToAppendIndex.onActionError(-1, 0, "There are unfinished sessions");
                }
            }

            /**
             * Runs when preparing the game fails: shows the credit warning, then reports through
             * onActionComplete with -1 rather than onActionError.
             */
            public static class WarningDismissCallback implements ErrorCallback {

                public final SessionCheckCallback parent;
                public WarningDismissCallback(SessionCheckCallback sessionCheckCallback) {
                    parent = sessionCheckCallback;
                }

                @Override
                public void accept(Object e, String w) {
                    notifyCreditWarning(parent.parent.s, parent.parent.aState);
                    parent.parent.newSelectionToAppendIndex.onActionComplete(-1, null);
                }
            }
        }


    }

    /**
     * Holds what the final launch needs; settings is the game id passed from SessionCheckCallback
     * and is used to match challenges, races and tracking.
     */
    public static class StartGameCallback implements SuccessCallback<Object> {
        public final GameStateHolder empty;
        public final GameConfig aState;
        public final StateContext aContext;
        public final int settings;
        public final GameHost data;
        public final String cardsHandQuantity;
        public final StateMachine s;
        public final ActionDispatcher newSelectionToAppendIndex;

        public StartGameCallback(GameStateHolder empty, GameConfig aState, StateContext aContext, int settings, GameHost data, String cardsHandQuantity, StateMachine s, ActionDispatcher newSelectionToAppendIndex) {
            this.empty = empty;
            this.aState = aState;
            this.aContext = aContext;
            this.settings = settings;
            this.data = data;
            this.cardsHandQuantity = cardsHandQuantity;
            this.s = s;
            this.newSelectionToAppendIndex = newSelectionToAppendIndex;
        }

        @Override
        public void onSuccess(Object obj) {
            // Fourth step: GameStateHolder handles the config and answers through
            // StartGameListener.
            empty.handle(aState, new StartGameListener(this));
        }

        public static class StartGameListener implements ActionDispatcher {
            public final StartGameCallback parent;

            public StartGameListener(StartGameCallback startGameCallback) {
                parent = startGameCallback;
            }

            @Override
            public void onActionComplete(int code, Object data) {
                // Moves the launch onto the context's main executor rather than running it on the
                // calling thread; the code argument is not used.
                parent.aContext.getMainExecutor().execute(new GameLaunchRunnable(this, data));
            }

            @Override
            public void onActionError(int code, int error, String extraMessage) {
                // Errors from handle are reported under START_GAME with the original error and
                // message, with no credit warning.
                parent.newSelectionToAppendIndex.onActionError(GameErrorCodes.START_GAME, error, extraMessage);
            }

            public static class GameLaunchRunnable implements Runnable {
                public final StartGameListener parent;
                public final Object data;

                public GameLaunchRunnable(StartGameListener startGameListener, Object data) {
                    parent = startGameListener;
                    this.data = data;
                }

                @Override
                public void run() {
                    // Only a GameLaunchData result launches the game; for any other result nothing
                    // is pushed and the dispatcher is not called.
                    if (data instanceof GameLaunchData) {
                        GameLaunchData gz = (GameLaunchData) data;
                        // The launch data carries the config into the GAME state.
                        gz.session = parent.parent.aState;

                        // A new Hashtable takes a copy of the existing headers so the big-win flag
                        // can be added before it replaces gz.headers.
                        Hashtable<String, String> parameters = new Hashtable<String, String>();
                        parameters.putAll(gz.headers);
                        AppStateRouter appState = (AppStateRouter) parent.parent.aContext.getComponents().get(AppStateRouter.COMPONENT_KEY);
                        final int sessionId = (int) appState.getSessionModel().getSessionId();
                        BonusState bonusState = appState.getModel().getBonusState();
                        boolean challengeGame = false;
                        String challengeId = "-";
                        // A challenge game is one whose id is listed by an active challenge;
                        // otherwise challengeId stays "-".
                        if (bonusState != null && bonusState.getActiveChallenge() != null && bonusState.getActiveChallenge().gameIds.contains(parent.parent.settings)) {
                            challengeGame = true;
                            challengeId = String.valueOf(bonusState.getActiveChallenge().id);
                        }
                        BonusRoundInfo bonusRoundInfo = appState.getModel().getBonusRoundInfo();
                        boolean bingoBonusGame = false;
                        // bingoBonusGame becomes true when any race lists this game id among its
                        // eligible ids; the loop stops at the first match.
                        if (bonusRoundInfo != null && bonusRoundInfo.getRaces() != null) {
                            List<BonusWinLine> bonusWinLines = bonusRoundInfo.getRaces();
                            if (!bonusWinLines.isEmpty()) {
                                for (BonusWinLine li : bonusWinLines) {
                                    if (li.eligibleIds.contains(parent.parent.settings)) {
                                        bingoBonusGame = true;
                                        break;
                                    }
                                }
                            }
                        }
                        GameRound gameRound = parent.parent.data.round();
                        UserPropertyTracker tracker = parent.parent.data.getTracker();

                        // Sent before the round is reset because it reads the trigger source and
                        // broken-session flag, and getTriggeredFrom must be non-null here. The
                        // fourth value joins name and id, so game name Lucky with id 12 gives
                        // Lucky__12.
                        tracker.notifyListeners(TrackingEvent.Events.gameSessionStarted(
                                sessionId,
                                parent.parent.settings,
                                parent.parent.cardsHandQuantity,
                                parent.parent.cardsHandQuantity + "__" + parent.parent.settings,
                                challengeGame,
                                challengeId,
                                gameRound.getTriggeredFrom().toString(),
                                gameRound.getBrokenSession(),
                                bingoBonusGame
                        ));

                        // Clearing the trigger source and the broken-session flag stops the next round from
                        // reusing this round's values.
                        gameRound.setTriggeredFrom(null);
                        gameRound.setBrokenSession(false);

                        // The app's overlay is absent unless one is shown, as its other callers
                        // (GameHelpers, StateDailyBonus) take it.
                        Overlay overlay = parent.parent.data.getViewManager().getOverlay();
                        if (overlay != null) {
                            overlay.reset();
                        }

                        // Set to "1" or "0" from the BigWinAnimation feature flag.
                        parameters.put("hasbigwinanimation", parent.parent.aState.hasFeature(GameConfig.FeatureFlag.BigWinAnimation) ? "1" : "0");

                        gz.headers = parameters;

                        // The current game is stored before the GAME state is pushed, and
                        // START_GAME completion is reported only after the push.
                        appState.getModel().getSessionStore().setCurrentGame(parent.parent.aState);
                        parent.parent.s.push(AppStateRouter.StateType.GAME, gz);
                        parent.parent.newSelectionToAppendIndex.onActionComplete(GameErrorCodes.START_GAME, null);
                    }
                }
            }
        }
    }
}
