/*
 * Runs one slot game session on top of GameComponentBase: it sends launch parameters to the game
 * client, takes the properties the client reports through onPropertyChanged, and passes mode,
 * balance, errors, kicks and loading progress to the GameStatusListener. GAME_MODE values there
 * drive pending bet updates, autoplay pause flags and a two-step leave flow: getClosableState
 * marks a leave, collect runs at once or after the spin, then evaluateGameClosing runs the
 * continue or close runnable. tellGameToQuit repeats leave attempts on the scheduler, and a
 * scheduler timeout armed when launch is triggered is cancelled when launch finishes. Sounds are
 * played per slot id and tracked in soundsRunning, which reset and onStateLeave tear down.
 */
package unnamed;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public abstract class AbstractSlotGame extends GameComponentBase implements Runnable {
    /**
     * Panic-mode timeout in ms when an EmApiHandler is present; SDK_GAME_TIMEOUT applies
     * otherwise.
     */
    private static final int EMAPI_GAME_TIMEOUT = 45000;
    /**
     * Delay in ms between quit attempts scheduled by tellGameToQuit.
     */
    private static final int GAME_CLOSE_TRY_INTERVAL = 2000;
    /**
     * Quit attempts before tellGameToQuit stops retrying and reports CLOSED itself: with five, the
     * sixth call since startGame ends the game state.
     */
    private static final int GAME_CLOSE_TRY_MAX_NUM = 5;
    /**
     * Field name handleError passes to onPropertyChanged; it has no branch of its own there, so it
     * reaches the listener through onGameParameter.
     */
    public static final String JSERROR = "JSERROR";
    public static final int SDK_GAME_TIMEOUT = 60000;
    /**
     * True only while the last GAME_MODE was READY, or PAYIN right after READY; updateBets applies
     * bets only then.
     */
    private boolean _canUpdateBets;
    /**
     * Stored by getClosableState and run later by evaluateGameClosing once the game settles, if
     * leaving is then possible.
     */
    private Runnable _closeGameRunnable;
    /**
     * Set when a !LEAVE_GAME property arrives; logged as elapsed time when GAME_MODE becomes
     * CLOSED.
     */
    private long _closingTime;
    /**
     * Run by evaluateGameClosing when the game cannot be left yet.
     */
    private Runnable _continueGameRunnable;
    /**
     * True from getClosableState until a close runnable runs or evaluateGameClosing finishes;
     * while set, mayCloseGame reports false unless force close is on.
     */
    private boolean _evaluatingGameLeave;
    /**
     * Set by a too-little-money kick or RanOutOfCredits so mayCloseGame returns true in any state;
     * a successful purchase clears it.
     */
    private boolean _forceGameCloseEnabled;
    /**
     * Quit attempts made so far; startGame zeroes it and onStateLeave sets it to Integer.MAX_VALUE
     * so a pending retry's range check fails.
     */
    private int _gameCloseTryCount;
    private Cancellable _gameQuittingCancelable;
    /**
     * Set by pauseAutoplay only if the analytics state allows autoplay, cleared when GAME_MODE
     * becomes SPINNING; resumeAutoPlay restarts autoplay only when it is set.
     */
    private boolean _isAutoplayPaused;
    /**
     * Set on SUPER_GAME or BONUS_GAME, cleared on READY; while set, mayCloseGame reports false
     * unless force close is on.
     */
    private boolean _isSuperOrBonusGame;
    private String _lastMode;
    /**
     * Pending bet request kept while bets cannot change; applied and cleared when READY arrives.
     */
    private Boolean _newBetToMaxBet;
    private Integer _newBetValue;
    /**
     * Non-null only while the panic timeout is armed; guarded by _panicModeSyncObject.
     */
    private Cancellable _panicModeCancellable;
    public SoundPlayer _soundPlayer;
    /**
     * Set after collect; the next READY or bonus/super GAME_MODE then runs evaluateGameClosing.
     */
    private boolean _waitingToClose;
    /**
     * Set by getClosableState during play; if the game was SPINNING, collect waits for GAME_MODE
     * WINS or READY.
     */
    private boolean _waitingToCollect;
    public Hashtable<String, Sound> soundsLoaded;
    /**
     * Playing sounds keyed by slot id; reset replaces the table under this object's lock.
     */
    private Hashtable<String, Sound> soundsRunning;
    private Boolean isInitialized = Boolean.valueOf(false);
    public Boolean _gameAudioActive = Boolean.valueOf(false);
    private boolean _gameStarted = false;
    /**
     * Set when the app pauses with the panic timeout armed, so onAppResume re-arms it with a full
     * timeout.
     */
    private boolean _panicModeRestartOnResume = false;
    private final Object _panicModeSyncObject = new Object();
    public GameStatusListener _game2StateCallback;
    public GameLaunchData _slotInfo;
    public Scheduler _scheduler;
    public EmApiHandler _emApiHandler;
    public GameAnalytics _gameAnalytics;

    public enum ShopEvent {
        SuccessfulPurchase,
        ClosedShop,
        RanOutOfCredits;

        /**
         * Returns a new array each call, in declaration order.
         */
        public static ShopEvent[] allValues() {
            return new ShopEvent[]{SuccessfulPurchase, ClosedShop, RanOutOfCredits};
        }
    }

    /**
     * Never consumes the back press.
     */
    public boolean backPressed() {
        return false;
    }

    public abstract String getFileStorageLocation();

    /**
     * Its result becomes the gamelaunchdir launch parameter in augmentGameParameters.
     */
    public abstract String getGameStorageLocation(String gameName, String storageName);

    /**
     * Called by startGame with the listener's sound setting, after the start parameters are sent.
     */
    public abstract void initializeSoundPlayer(boolean audioEnabled);

    public abstract void setupSounds(String first, String second, String third, String fourth);

    public AbstractSlotGame(Scheduler scheduler, GameStatusListener game2StateCallback, GameContext gameContext, GameLaunchData slotInfo, EmApiHandler emApiHandler) {
        super(gameContext);
        this._game2StateCallback = game2StateCallback;
        this._slotInfo = slotInfo;
        this._scheduler = scheduler;
        this._emApiHandler = emApiHandler;
        this._gameAnalytics = new GameAnalytics(false);
    }

    /**
     * Runs once until reset clears isInitialized; applyPreCachedProperties runs only when the auth
     * type reports it is not pre-cached.
     */
    public void init() {
        if (!this.isInitialized.booleanValue()) {
            this.isInitialized = Boolean.valueOf(true);
            if (!this._slotInfo.authType.isPreCached()) {
                applyPreCachedProperties();
            }
        }
    }

    @Override
    public boolean isInitialized() {
        Boolean bool = this.isInitialized;
        return bool != null && bool.booleanValue();
    }

    public HashMap<String, String> getInfoData() {
        HashMap<String, String> map = new HashMap();
        map.put("SDKVersion", this._slotInfo.sdkVersion);
        map.put("SDKClientVersion", this._slotInfo.clientVersion);
        map.put("SDKServerVersion", this._slotInfo.serverVersion);
        map.put("gameID", String.valueOf(this._slotInfo.getGameConfig().getId()));
        map.put("gameClientName", this._slotInfo.getGameConfig().getName());
        return map;
    }

    /**
     * Applies server bet limits only to real-money games without the HighRoller feature; with no
     * config the game counts as real money and not high roller.
     */
    public void applyGameEconomyOverrideBets(Integer min_bet, Integer max_bet, Integer capped_max_bet) {
        boolean isHighRoller;
        boolean isRealMoney;
        GameConfig cfg = this._slotInfo.getGameConfig();
        if (cfg != null) {
            isRealMoney = cfg.isRealMoney();
            isHighRoller = cfg.hasFeature(GameConfig.FeatureFlag.HighRoller);
        } else {
            isHighRoller = false;
            isRealMoney = true;
        }
        // A positive cap replaces the max bet, but only if a max bet was given: max 1000 with cap
        // 500 overrides to 500, with cap 0 it stays 1000.
        if (max_bet != null && capped_max_bet != null && capped_max_bet.intValue() > 0) {
            max_bet = capped_max_bet;
        }
        if (isRealMoney && !isHighRoller) {
            if (min_bet != null) {
                overrideMinBet(min_bet);
            }
            if (max_bet != null) {
                overrideMaxBet(max_bet);
            }
        }
    }

    /**
     * Plays a loaded sound by file name under a slot id; an unknown file or a missing player does
     * nothing.
     */
    public void play(String sndSlotId, String fileName, double volume, double pitch, double lastUpdate, boolean looping, double fradeInTime, int callbackHandle) {
        Sound sound = this.soundsLoaded.get(fileName);
        if (sound != null && this._soundPlayer != null) {
            synchronized (this) {
                this.soundsRunning.put(String.valueOf(sndSlotId), sound);
            }
            // Looping sounds stay in soundsRunning until stop or reset removes them.
            if (looping) {
                this._soundPlayer.playPositioned(sound, volume, pitch, lastUpdate, callbackHandle, fradeInTime);
                return;
            }
            final Sound sound2 = sound;
            // The completion runnable drops a one-shot sound from soundsRunning; values().remove
            // removes one entry mapped to that sound.
            this._soundPlayer.play(sound, new Runnable() {
                @Override
                public void run() {
                    synchronized (AbstractSlotGame.this) {
                        AbstractSlotGame.this.soundsRunning.values().remove(sound2);
                    }
                }
            }, volume, pitch, callbackHandle, fradeInTime);
        }
    }

    /**
     * Stops with the given fade and forgets the slot's sound; an unknown slot id does nothing.
     */
    public void stop(String sndSlotId, int fadeTime) {
        String sound = String.valueOf(sndSlotId);
        Sound sound2 = this.soundsRunning.get(sound);
        if (sound2 != null && this._soundPlayer != null) {
            this._soundPlayer.stop(sound2, fadeTime);
            synchronized (this) {
                this.soundsRunning.values().remove(sound2);
            }
        }
    }

    public void setVolume(String sndSlotId, int in_volume) {
        Sound sound = this.soundsRunning.get(sndSlotId);
        if (sound != null) {
            // The sign is dropped, so -40 and 40 set the same level.
            this._soundPlayer.setVolume(sound, Math.abs(in_volume));
        }
    }

    public void handleError(String msg) {
        onPropertyChanged(JSERROR, msg);
    }

    public void shopClosed(boolean updateBalance) {
        if (this._emApiHandler != null) {
            if (updateBalance) {
                this._emApiHandler.updateBalance();
            }
            this._emApiHandler.closeShop();
        }
    }

    /**
     * Requests a closable state with no continue runnable, so if the game must go on nothing runs
     * here and the retry in tellGameToQuit tries again.
     */
    private void exitProgram() {
        getClosableState(null, new Runnable() {
            @Override
            public void run() {
                // Once analytics reports CLOSED the listener is told directly; otherwise leaveGame
                // is asked to close the game.
                if (AbstractSlotGame.this._gameAnalytics.getState().is("CLOSED")) {
                    AbstractSlotGame.this.endGameState();
                } else {
                    AbstractSlotGame.this.leaveGame();
                }
            }
        });
    }

    private void endGameState() {
        // The listener is notified on a new thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameStatusListener callback = AbstractSlotGame.this._game2StateCallback;
                if (callback != null) {
                    callback.onGameStateChanged("CLOSED");
                }
            }
        }).start();
    }

    /**
     * Each call under the limit starts a leave attempt and schedules itself again in 2 s,
     * cancelling any earlier pending retry.
     */
    public void tellGameToQuit() {
        if (this._gameCloseTryCount == 0) {
            this._gameAnalytics.getState().setStateKey(StateKey.EXIT_TRIGGERED);
        }
        // Trace: calls with count 0 to 4 attempt the exit; the retry at count 5 passes the
        // scheduled range check, fails this test (count becomes 6) and reports CLOSED.
        if (this._gameCloseTryCount++ < GAME_CLOSE_TRY_MAX_NUM) {
            exitProgram();
            if (this._gameQuittingCancelable != null) {
                this._gameQuittingCancelable.cancel();
            }
            this._gameQuittingCancelable = this._scheduler.schedule(null, new Runnable() {
                @Override
                public void run() {
                    if (AbstractSlotGame.this._gameCloseTryCount > 0 && AbstractSlotGame.this._gameCloseTryCount <= GAME_CLOSE_TRY_MAX_NUM) {
                        AbstractSlotGame.this.tellGameToQuit();
                    }
                }
            }, GAME_CLOSE_TRY_INTERVAL);
        } else {
            endGameState();
        }
    }

    /**
     * Sends the launch headers, plus gamelaunchdir and platform extras, to the client as one
     * key=value& string, then sets up sound, resets the quit counter and initializes.
     */
    public boolean startGame() {
        Hashtable<String, String> parameters = this._slotInfo.headers;
        // Adds entries to _slotInfo.headers itself, so they stay in the launch data afterward.
        augmentGameParameters(parameters);
        StringBuilder sb = new StringBuilder();
        // Hashtable order is unspecified and each pair ends with '&': {a=1, b=2} gives a=1&b=2& or
        // b=2&a=1&.
        for (String key : parameters.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(parameters.get(key));
            sb.append("&");
        }
        Logger.log("GameParams::" + sb);
        execGameClient("setProperty", "start", sb.toString());
        initializeSoundPlayer(this._game2StateCallback.isSoundEnabled());
        this._gameCloseTryCount = 0;
        init();
        return true;
    }

    private void pauseAutoplay() {
        if (this._gameAnalytics.getState().autoplayAllowed) {
            this._isAutoplayPaused = true;
        }
        stopAutoplay();
    }

    private void resumeAutoPlay() {
        if (this._isAutoplayPaused) {
            startAutoplay();
        }
    }

    /**
     * A pending panic timeout is cancelled while the app is in the background and re-armed on
     * resume.
     */
    public void onAppPause() {
        if (this._panicModeCancellable != null) {
            this._panicModeRestartOnResume = true;
            cancelPanicMode();
        }
        setMute(true);
        pauseAutoplay();
    }

    public void onAppResume(boolean isAutoplayBlocked) {
        if (this._panicModeRestartOnResume) {
            this._panicModeRestartOnResume = false;
            startPanicMode();
        }
        // Audio follows the last SOUND property or resetAudioSettings call, not the state before
        // the pause.
        setMute(!this._gameAudioActive.booleanValue());
        if (!isAutoplayBlocked) {
            resumeAutoPlay();
        }
    }

    public void onGameLaunchFinished() {
        cancelPanicMode();
    }

    /**
     * Arms the timeout that onGameLaunchFinished cancels.
     */
    public void onGameLaunchTriggered() {
        getGameAnalytics().getState().keepOpen = false;
        startPanicMode();
    }

    /**
     * Each property is logged, stored in the analytics state and then dispatched by field; when a
     * listener is set the close button is refreshed after every call.
     */
    public final void onPropertyChanged(String field, String value) {
        // Separator and parts are left out when empty: ("SOUND", "TRUE") logs SOUND : TRUE,
        // ("SOUND", "") logs SOUND.
        Logger.log(String.format(Locale.US, "[GCC - onPropertyChanged] %s%s%s", new Object[]{(field == null || field.isEmpty()) ? "" : field, (field == null || field.isEmpty() || value == null || value.isEmpty()) ? "" : " : ", (value == null || value.isEmpty()) ? "" : value}));
        applyCustomMeasurements(field, value);
        GameState gamestate = this._gameAnalytics.getState();
        gamestate.setProperty(field, value);
        if ("GAME_MODE".equals(field)) {
            if ("SPINNING".equals(value)) {
                this._isAutoplayPaused = false;
            }
            if ("SUPER_GAME".equals(value) || "BONUS_GAME".equals(value)) {
                this._isSuperOrBonusGame = true;
                if (this._waitingToClose) {
                    evaluateGameClosing(gamestate);
                }
            }
            boolean notifyModeChanged = true;
            // PAYIN while the state is DECIDE_GAMBLE is stored but neither set as the mode nor
            // sent to the listener.
            if (gamestate.is("DECIDE_GAMBLE") && "PAYIN".equalsIgnoreCase(value)) {
                notifyModeChanged = false;
            }
            if (notifyModeChanged) {
                gamestate.setMode(value);
                if (this._game2StateCallback != null) {
                    this._game2StateCallback.onGameStateChanged(value);
                }
            }
            if ("WINS".equals(value) && this._waitingToCollect) {
                collectAndWaitForClosingState();
            }
            // Bets may change on READY, or on PAYIN directly after READY; a deferred collect and
            // the close decision also happen here.
            if ("READY".equals(value) || ("PAYIN".equals(value) && "READY".equals(this._lastMode))) {
                this._canUpdateBets = true;
                this._isSuperOrBonusGame = false;
                // Applies any pending bet; with none stored both arguments are null and nothing
                // changes.
                updateBets(this._newBetValue, this._newBetToMaxBet);
                if (this._waitingToCollect) {
                    collectAndWaitForClosingState();
                }
                if (this._waitingToClose) {
                    evaluateGameClosing(gamestate);
                }
            } else {
                this._canUpdateBets = false;
            }
            if ("CONNECTING".equals(value)) {
                recheckAudioEngine();
            }
            // _lastMode is updated only after the READY check, so that check sees the previous
            // mode.
            if (this._lastMode == null || !this._lastMode.equals(value)) {
                this._lastMode = value;
            }
        } else if ("ERROR_DESCRIPTION".equals(field)) {
            if (this._game2StateCallback != null) {
                this._game2StateCallback.onGameError(value);
            }
        } else if ("BALANCE".equals(field)) {
            if (this._game2StateCallback != null && value != null) {
                Number balance = parseNumericValue(value);
                // Unparseable balances count as 0; analytics keep the double while the listener
                // gets it truncated: 12.9 gives 12.
                this._gameAnalytics.getState().balance = balance.doubleValue();
                this._game2StateCallback.onBalanceChanged(balance.longValue());
            }
        } else if ("TOOLITTLEMONEY".equals(field)) {
            // Kicks when no min bet is known or the reported amount is below it: min 100 with "40"
            // kicks, with "100" does not; unparseable values count as 0.
            if (this._minBet == 0 || (value != null && this._minBet > parseNumericValue(value).intValue())) {
                if (this._game2StateCallback != null) {
                    this._forceGameCloseEnabled = true;
                    this._game2StateCallback.onGameKicked("Kicked: Not enough money");
                }
            }
        } else if ("KICK_REASON".equals(field)) {
            if (this._game2StateCallback != null) {
                this._game2StateCallback.onGameKicked("Kicked from server, reason: " + value);
            }
        } else if ("OPENSHOP".equals(field)) {
            if (this._game2StateCallback != null) {
                this._game2StateCallback.onBalanceLow();
            }
        } else if ("LOADING_PROGRESS".equals(field)) {
            if (this._game2StateCallback != null) {
                float f;
                GameStatusListener gameStateCallback = this._game2StateCallback;
                if (value != null) {
                    // Percent to fraction: "75" gives 0.75.
                    f = parseNumericValue(value).floatValue() / 100.0f;
                } else {
                    f = 0.0f;
                }
                gameStateCallback.setLoadingProgress(f);
            }
        } else if ("SOUND".equals(field)) {
            // TRUE marks audio active and unmutes, FALSE mutes; any other value marks audio
            // inactive without muting.
            this._gameAudioActive = Boolean.valueOf("TRUE".equalsIgnoreCase(value));
            setMute("FALSE".equalsIgnoreCase(value));
        } else if (this._game2StateCallback != null) {
            this._game2StateCallback.onGameParameter(field, value);
        }
        if (this._game2StateCallback != null) {
            this._game2StateCallback.setCloseButtonEnabled(mayCloseGame());
        }
    }

    /**
     * Null or non-numeric text yields 0.
     */
    private Number parseNumericValue(String value) {
        if (value != null) {
            try {
                return Double.valueOf(value);
            } catch (NumberFormatException e) {
            }
        }
        return Integer.valueOf(0);
    }

    /**
     * Empty hook run when GAME_MODE becomes CONNECTING.
     */
    public void recheckAudioEngine() {
    }

    /**
     * Acts only on a pending leave request, so repeated WINS or READY events collect once.
     */
    public void collectAndWaitForClosingState() {
        if (this._waitingToCollect) {
            this._waitingToCollect = false;
            collect();
            this._waitingToClose = true;
        }
    }

    private void applyCustomMeasurements(String field, String value) {
        // Matches the field !LEAVE_GAME; if none arrived, _closingTime is 0 and the logged
        // duration is the full current time in ms.
        if (String.format("!%s", new Object[]{"LEAVE_GAME"}).equals(field)) {
            this._closingTime = System.currentTimeMillis();
        } else if ("GAME_MODE".equals(field) && "CLOSED".equals(value)) {
            Logger.log(String.format("[GCC - applyCustomMeasurements] closing time %s milliseconds", new Object[]{String.valueOf(System.currentTimeMillis() - this._closingTime)}));
        }
    }

    /**
     * With both arguments null, or while bets cannot change, it only stores the non-null arguments
     * as pending; otherwise it applies them and clears the pending values. Example: updateBets(50,
     * null) while SPINNING stores 50, and READY later applies setBet(50).
     */
    public void updateBets(Integer newBet, Boolean useMaxBet) {
        boolean shouldChangeBets = newBet == null && useMaxBet == null;
        if (!this._canUpdateBets || shouldChangeBets) {
            if (useMaxBet != null) {
                this._newBetToMaxBet = useMaxBet;
            }
            if (newBet != null) {
                this._newBetValue = newBet;
                return;
            }
            return;
        }
        // A non-null useMaxBet takes precedence over newBet; FALSE applies neither but still
        // clears the pending values.
        if (useMaxBet != null) {
            if (useMaxBet.booleanValue()) {
                setBetToMaxBet();
            }
        } else if (newBet != null) {
            setBet(newBet);
        }
        this._newBetToMaxBet = null;
        this._newBetValue = null;
    }

    // Force-ends the game if the launch does not finish in time.
    private void startPanicMode() {
        synchronized (this._panicModeSyncObject) {
            // 45 s with an EmApiHandler, 60 s without.
            this._panicModeCancellable = this._scheduler.schedule(null, new Runnable() {
                @Override
                public void run() {
                    AbstractSlotGame.this.forceEndGame();
                }
            }, (long) (this._emApiHandler != null ? EMAPI_GAME_TIMEOUT : SDK_GAME_TIMEOUT));
        }
    }

    private void cancelPanicMode() {
        synchronized (this._panicModeSyncObject) {
            if (this._panicModeCancellable != null) {
                this._panicModeCancellable.cancel();
                this._panicModeCancellable = null;
            }
        }
    }

    /**
     * Holding the lock and checking for null keeps a timeout that fires right after
     * cancelPanicMode from ending the game.
     */
    private void forceEndGame() {
        synchronized (this._panicModeSyncObject) {
            if (this._panicModeCancellable == null) {
                return;
            }
            EmApiHandler emApiHandler = this._emApiHandler;
            if (emApiHandler != null) {
                emApiHandler.closeGame();
            } else {
                // Without an EmApiHandler the listener is told CLOSED on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GameStatusListener callback = AbstractSlotGame.this._game2StateCallback;
                        if (callback != null) {
                            callback.onGameStateChanged("CLOSED");
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * False while wins are shown, in any gamble step, or in a bonus or super game.
     */
    public boolean isPossibleToLeave(GameState state) {
        return !state.is("WINS") && !state.is("DECIDE_GAMBLE") && !state.is("GAMBLE") && !state.is("GAMBLE_MOVEIN")
                && !state.is("GAMBLE_WIN") && !state.is("GAMBLE_MAX_WIN_REACHED") && !state.is("BONUS_GAME") && !state.is("SUPER_GAME");
    }

    /**
     * In READY, PAYIN or CLOSED the close runnable runs at once; otherwise autoplay stops, collect
     * runs now or after the spin, and the decision waits for the next READY or bonus/super mode in
     * onPropertyChanged.
     */
    public void getClosableState(final Runnable continueGameRunnable, final Runnable closeGameRunnable) {
        this._evaluatingGameLeave = true;
        this._continueGameRunnable = continueGameRunnable;
        this._closeGameRunnable = closeGameRunnable;
        final GameState state = this._gameAnalytics.getState();
        if (state.is("READY") || state.is("PAYIN") || state.is("CLOSED")) {
            if (this._closeGameRunnable != null) {
                this._evaluatingGameLeave = false;
                this._closeGameRunnable.run();
            }
            return;
        }
        stopAutoplay();
        this._waitingToCollect = true;
        if (!state.is("SPINNING")) {
            collectAndWaitForClosingState();
        }
    }

    /**
     * Does nothing unless a collect came first; then runs the close runnable if this state can be
     * left, else the continue runnable.
     */
    private void evaluateGameClosing(GameState gamestate) {
        this._evaluatingGameLeave = false;
        if (this._waitingToClose) {
            this._waitingToClose = false;
            if (isPossibleToLeave(gamestate)) {
                if (this._closeGameRunnable != null) {
                    this._closeGameRunnable.run();
                    return;
                }
                return;
            } else if (this._continueGameRunnable != null) {
                this._continueGameRunnable.run();
            }
        }
    }

    /**
     * True before launch completes, when the launch state is unknown, when force close is set, or
     * outside loading, bonus/super games and a pending leave evaluation.
     */
    public boolean mayCloseGame() {
        GameState state = this._gameAnalytics.getState();
        return !this._gameStarted || state.getStateKey() == StateKey.LAUNCH_UNKNOWN || ((!state.is("LOADING") && !this._isSuperOrBonusGame && !this._evaluatingGameLeave) || this._forceGameCloseEnabled);
    }

    /**
     * False when launch data or user bar info is missing.
     */
    public boolean isUserBarHidden() {
        GameLaunchData gameLaunchData = this._slotInfo;
        if (gameLaunchData != null) {
            UserBar.UserBarInfo userBarInfo = gameLaunchData.userBarInfo;
            if (userBarInfo != null) {
                return GameStateHolder.DisplayMode.Hidden.equals(userBarInfo.visibility);
            }
        }
        return false;
    }

    /**
     * Autoplay resumes only for games whose config lacks HighRoller; refreshUser runs for every
     * shop event, null included.
     */
    public void onStateResume(ShopEvent shopEvent) {
        GameLaunchData gameLaunchData = this._slotInfo;
        if (gameLaunchData != null) {
            GameConfig gameConfig = gameLaunchData.getGameConfig();
            if (gameConfig != null && !gameConfig.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
                resumeAutoPlay();
            }
        }
        if (shopEvent != null) {
            switch (shopEvent) {
                case SuccessfulPurchase:
                    // A purchase updates the balance, refreshes analytics and lifts the forced
                    // close.
                    shopClosed(true);
                    this._gameAnalytics.refresh();
                    this._forceGameCloseEnabled = false;
                    if (this._game2StateCallback != null) {
                        this._game2StateCallback.setCloseButtonEnabled(mayCloseGame());
                        break;
                    }
                    break;
                case ClosedShop:
                    shopClosed(false);
                    break;
                case RanOutOfCredits:
                    this._forceGameCloseEnabled = true;
                    if (this._game2StateCallback != null) {
                        this._game2StateCallback.setCloseButtonEnabled(mayCloseGame());
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        refreshUser();
    }

    public void onStatePause() {
        pauseAutoplay();
    }

    /**
     * Cancels both timers, releases the sound player and drops the scheduler and listener
     * references.
     */
    public void onStateLeave() {
        cancelPanicMode();
        this._gameAnalytics.getState().setStateKey(null);
        reset();
        if (this._emApiHandler != null) {
            this._emApiHandler.onStateLeave();
        }
        if (this._soundPlayer != null) {
            this._soundPlayer.release();
        }
        if (this._gameQuittingCancelable != null) {
            this._gameQuittingCancelable.cancel();
            this._gameQuittingCancelable = null;
        }
        this._scheduler = null;
        this._game2StateCallback = null;
        this._gameState2ViewCallback = null;
        this._gameCloseTryCount = Integer.MAX_VALUE;
    }

    /**
     * Stops every running sound at once with no fade and starts empty sound tables; run calls it
     * before launch.
     */
    public void reset() {
        this.isInitialized = Boolean.valueOf(false);
        this.soundsLoaded = new Hashtable();
        if (this.soundsRunning != null && this.soundsRunning.size() > 0) {
            Enumeration<String> enumKeys = this.soundsRunning.keys();
            while (enumKeys.hasMoreElements()) {
                String key = enumKeys.nextElement();
                Sound value = this.soundsRunning.get(key);
                Logger.log("force stop::" + value.toString());
                this._soundPlayer.stop(value, 0);
            }
        }
        synchronized (this) {
            this.soundsRunning = new Hashtable();
        }
    }

    public void setMute(boolean muteState) {
        if (this._soundPlayer != null) {
            this._soundPlayer.setMuted(true ^ muteState);
        }
    }

    private void augmentGameParameters(Hashtable<String, String> parameters) {
        // The game's name and the launch data's storage name select the directory.
        parameters.put("gamelaunchdir", getGameStorageLocation(this._slotInfo.getGameConfig().getName(), this._slotInfo.storageName));
        augmentPlatformGameParameters(parameters);
    }

    /**
     * Empty hook called after gamelaunchdir is added; subclasses may add more headers.
     */
    public void augmentPlatformGameParameters(Hashtable<String, String> parameters) {
    }

    /**
     * Sets the audio flag onAppResume reads and mutes to match.
     */
    public void resetAudioSettings(boolean gameAudioActive) {
        this._gameAudioActive = Boolean.valueOf(gameAudioActive);
        setMute(!gameAudioActive);
    }

    public void enableAudio(boolean enable) {
        enableSound(enable);
        enableMusic(enable);
    }

    @Override
    public GameAnalytics getGameAnalytics() {
        return this._gameAnalytics;
    }

    public EmApiHandler getEmApiHandler() {
        return this._emApiHandler;
    }

    public GameLaunchData getSlotInfo() {
        return this._slotInfo;
    }

    /** The game as the model of what it runs (UserBar reads the game's config through it). */
    public AbstractSlotGame getModel() {
        return this;
    }

    /** The launch data of the game it runs. */

    /**
     * Starts the game only once. _gameStarted holds what launchGame returned.
     */
    @Override
    public void run() {
        // A false return from launchGame leaves _gameStarted false, so a later run tries again.
        if (!this._gameStarted) {
            reset();
            this._gameStarted = this._game2StateCallback.launchGame();
        }
    }
}
