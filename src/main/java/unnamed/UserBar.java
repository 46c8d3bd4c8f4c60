/*
 * Drives the top user bar: coin balance, level and XP progress, VIP slider, deal countdown, race
 * and challenge indicators, XP booster badge and the bar's buttons. The constructor subscribes the
 * presenter to property changes on the user, room and sale models, and to event streams from the
 * session, push client and, inside a game, account, session starter and game state. onModelChanged
 * and onEvent route each change by type to small update methods that write labels, slider values
 * and view properties. The lifecycle callbacks split the work: onCreateView builds the widgets,
 * onEnter picks the current game config and starts the challenge label toggle, onStart refreshes
 * labels, and onLeave stops the toggle. Several fields carry state between events, such as the
 * last race count, the last deal tick and a pending booster flag.
 */
package unnamed;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.states.game.StateGameBase;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Controller for the user bar
 */
public class UserBar extends BasePresenter<GameComponent, AppContext> implements ViewClickListener,
        CheckedChangeListener, ModelObserver, EventListener<Object>, OrientationListener {

    /**
     * Prefix for the debug lines written by onValue and onCheckedChanged.
     */
    private static final String LOG_TAG = "USER BAR - ";

    /**
     * Keys passed to getView().setProperty. Depending on the key, the value is a boolean, a
     * FeatureState, a RaceIndicator.State, a VIP level or null.
     */
    public static final String PROPERTY_CONTAINER_VISIBILITY = "container_visibility";
    public static final String PROPERTY_DEAL_ANIMATION = "property_fade_out_deal";
    public static final String PROPERTY_VIP_TYPE = "vip_type";
    public static final String PROPERTY_SHOW_BALANCE_IN_GAME = "property_show_balance_in_game";
    public static final String PROPERTY_CHALLENGES_SWITCH_ANIMATION = "property_challenges_switch_animation";
    public static final String PROPERTY_CHALLENGES_SHOW_MINBET_BG = "property_challenges_switch_background";
    public static final String PROPERTY_RACES_ENABLED = "property_races_enabled";
    public static final String PROPERTY_CHALLENGES_ENABLED = "property_challenges_enabled";
    public static final String PROPERTY_CHALLENGES_ACTIVATED = "property_challenges_activated";
    public static final String PROPERTY_RACE_ACTIVATED = "property_race_activated";
    public static final String PROPERTY_DEAL_END_ANIMATION = "property_deal_end_animation";
    public static final String PROPERTY_BOOSTER_ACTIVE = "property_booster_active";
    public static final String PROPERTY_ACTIVE_SALE = "property_active_sale";

    /**
     * Each widget id comes from IdGenerator.nextId() during static initialisation. The code only
     * compares these ids with those passed to onValue and onCheckedChanged, and passes them to
     * view and panel methods.
     */
    public static final int CHECKBOX_HOME = IdGenerator.nextId();

    public static final int BUTTON_CLOSE_GAME = IdGenerator.nextId();
    public static final int BUTTON_RACES = IdGenerator.nextId();
    public static final int BUTTON_BUY_BIG = IdGenerator.nextId();
    public static final int BUTTON_BUY_SMALL = IdGenerator.nextId();
    public static final int BUTTON_DEAL = IdGenerator.nextId();
    public static final int BUTTON_BALANCE = IdGenerator.nextId();
    public static final int BUTTON_CURRENT_LEVEL = IdGenerator.nextId();
    public static final int BUTTON_SETTINGS = IdGenerator.nextId();
    public static final int BUTTON_VIP = IdGenerator.nextId();
    public static final int BUTTON_CHALLENGES = IdGenerator.nextId();

    public static final int LABEL_SHOP_BIG = IdGenerator.nextId();
    public static final int LABEL_SHOP_SMALL = IdGenerator.nextId();
    public static final int LABEL_CURRENT_LEVEL = IdGenerator.nextId();
    public static final int LABEL_BALANCE = IdGenerator.nextId();
    public static final int LABEL_BALANCE_GLOW = IdGenerator.nextId();
    public static final int LABEL_DEAL = IdGenerator.nextId();
    public static final int LABEL_DURATION = IdGenerator.nextId();
    public static final int LABEL_CHALLENGE_VALUE_1 = IdGenerator.nextId();
    public static final int LABEL_CHALLENGE_VALUE_2 = IdGenerator.nextId();
    public static final int LABEL_CHALLENGE_MILESTONE = IdGenerator.nextId();
    public static final int LABEL_RACE_ACTIVE = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_PERCENTAGE = IdGenerator.nextId();

    public static final int VALUESELECTOR_XP_PROGRESS = IdGenerator.nextId();
    public static final int VALUESELECTOR_XP_PROGRESS_BOOSTED = IdGenerator.nextId();
    public static final int VALUESELECTOR_VIP_PROGRESS = IdGenerator.nextId();
    public static final int BUTTON_HIDDEN_DEAL_BUTTON = IdGenerator.nextId();
    /**
     * Localisation keys resolved in onCreateView. The shop text is upper-cased for both shop
     * labels.
     */
    private static final String BUTTON_BUY_TEXT = "loc_shop";
    private static final String LABEL_DEAL_TEXT = "loc_scp_deal";

    /**
     * Number of active races seen on the last race event or refresh. onLeaderboardEvent compares
     * the new count with it to detect the change from none to some.
     */
    public int leaderboardCount = 0;
    /**
     * Despite the name it holds the millisecond value at which the last deal tick sound was
     * played. A value of 0 means no tick has played since the remaining time was last above 11001
     * ms.
     */
    public long lastDealSeconds = 0;
    /**
     * Effect-player clip ids, loaded in the constructor and chosen by timerFor for the deal
     * countdown ticks.
     */
    public int timerLong;
    public int timerMedium;
    public int timerShort;
    /**
     * Set when an XP booster is known to be present. onStart consumes it by showing the booster
     * badge, which covers a booster that arrived while the game state was not active.
     */
    public boolean boosterPending;
    public boolean pendingUpdate = false;

    public EffectPlayer progressAnimator;
    public final UserModel userProfile;
    public final BalanceFormatter currencyFormatter;
    public final SwitchStore levelProvider;
    public final GameHost gameSettings;
    public final GameCollection roomState;
    public final boolean inGame;
    public final ProfileState saleState;
    public final ListSource freeSpinsFilter;
    public final BonusState challengeSource;
    public final AppConfig.FeatureState racesMode;
    public final AppConfig.FeatureState challengesMode;
    /**
     * Both strings are localised once and upper-cased at construction. minBetLabel replaces the
     * challenge duration when the bet is too low, and dayAbbr is passed to formatDuration.
     */
    public final String minBetLabel;

    public final String dayAbbr;
    /**
     * Game config of the current game state, set in onEnter, or null outside a game. It gates
     * isPortraitMode, the free-spins balance text and shouldShowChallenge.
     */
    public GameConfig selectedChallenge;

    /**
     * Last mode given to setViewState, or null before the first call. updateVipStatus shows the
     * VIP slider only when this is Full.
     */
    public GameStateHolder.DisplayMode viewState;
    /**
     * Non-null while the repeating challenge label toggle is scheduled. startChallengeSwitching
     * schedules it only when null, and onLeave cancels it and clears it again.
     */
    public Cancellable challengeTask;
    /**
     * Flipped on each toggle tick and reset to false in onCreateView, so every new view starts
     * with the first challenge value shown.
     */
    public boolean challengesSwitched;
    /**
     * Created in onCreateView. updateDealTimer uses it for any positive remaining time, so it
     * needs onCreateView to have run first.
     */
    public TimerWidgets.CountdownTimer countdownTimer;

    /**
     * Subscriptions are registered on a lifecycle handler of type EnterLeave rather than directly
     * on the sources. Every listener is this presenter, so all events end up in onModelChanged or
     * onEvent.
     */
    public UserBar(ViewState parent, int viewId, GameComponent view, GameHost gameSettings,
                   ProfileState saleState, UserModel userProfile, BalanceFormatter currencyFormatter, SwitchStore levelProvider) {
        super(parent, viewId, view);
        this.userProfile = userProfile;
        this.currencyFormatter = currencyFormatter;
        this.levelProvider = levelProvider;
        this.gameSettings = gameSettings;
        // The room collection is read once here. Its property binding and updateHomeCheckbox both
        // use this same instance.
        this.roomState = gameSettings.getGameCollection();
        // Fixed at construction from the parent type; every in-game branch and cast of getStateView()
        // to StateGameBase relies on it.
        this.inGame = parent instanceof StateGameBase;
        this.saleState = saleState;
        this.freeSpinsFilter = getControllers().getServices().getFreeSpins();
        this.challengeSource = getControllers().getServices().getChallenges();
        this.racesMode = getContext().getAppSettings().getRacesState();
        this.challengesMode = getContext().getAppSettings().getChallengesState();
        EventHandler binding = EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave);

        // These names must match the strings tested in onModelChanged. A property that is watched
        // but not tested there causes no update, and a property tested there but not watched here
        // never arrives.
        binding.register(new PropertyEvent(userProfile, this,
                "funMoney",
                "experiencePoints",
                "currentLevelMaxXP",
                "level",
                "vipStatus"));

        binding.register(new PropertyEvent(roomState, this,
                "current_filter",
                "currentRoom"));

        // Session and push events go to onEvent. onEvent ignores any type it does not recognise,
        // so these sources can deliver unrelated events safely.
        binding.register(new EventBinding<>(getContext().getSessionManager().getEvents(), this));

        binding.register(new PropertyEvent(saleState, this, "ActiveSale"));

        binding.register(new EventBinding<>(getContext().getPushClient().getEvents(), this));

        // These sources exist only inside a game. Game state events feed onGameEvent, which
        // re-evaluates the challenge when the bet changes.
        if (inGame) {
            binding.register(new EventBinding<>(getContext().getAccountManager().getEvents(), this));
            binding.register(new EventBinding<>(getContext().getSessionStarter().getEvents(), this));
            binding.register(new EventBinding<>(((StateGameBase) parent).getEvents(), this));
        }

        String locDay = "loc_day_abbr";
        this.minBetLabel = localize("loc_challenges_min_bet").toUpperCase();
        this.dayAbbr = localize(locDay).toUpperCase();
        // The three countdown clips are loaded up front so that progressAnimator.play in
        // updateDealTimer can use them by id.
        timerLong = TimerConfig.TIMER_10_7;
        timerMedium = TimerConfig.TIMER_6_4;
        timerShort = TimerConfig.TIMER_3_1;
        progressAnimator = getContext().getEffectPlayer();
        progressAnimator.load(timerLong);
        progressAnimator.load(timerMedium);
        progressAnimator.load(timerShort);
    }

    /**
     * The app's router: its user, shop and states.
     */
    public AppStateRouter getControllers() {
        // Looks the router up in the component registry and casts it on every call. Nothing is
        // cached.
        return (AppStateRouter) getContext().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
    }

    public final void refreshChallenges() {
        // Starts a new package loader on every call. Inside a game, onRefresh calls it after the
        // challenge has been redrawn.
        PackageLoaders.create(getContext(), freeSpinsFilter, roomState).start();
    }

    /**
     * Despite the name, this returns the current bet of the running game, not the coin balance.
     * Inside a game the bet is read as a double and truncated: a bet of 2.5 gives 2. Outside a
     * game, or with no game or a bet of 0 or less, the result is 0.
     */
    public final long getGameBalance() {
        long balance = 0;

        if (inGame) {
            AbstractSlotGame game = ((StateGameBase) getStateView()) != null ? ((StateGameBase) getStateView()).getGame() : null;
            Double gameValue = game != null ? game.getGameAnalytics().getState().getBet().doubleValue() : 0.0;

            if (gameValue > 0) {
                balance = gameValue.longValue();
            }
        }

        return balance;
    }

    /**
     * Converts milliseconds to whole seconds by integer division, then chooses a clip. For
     * example, 8500 ms gives 8 and timerLong, 6999 ms gives 6 and timerMedium, and 3999 ms gives 3
     * and timerShort. Values of 12 seconds or more, and 0 or below, also fall through to
     * timerShort. updateDealTimer only calls this with at most 11001 ms, which gives 11 and
     * timerLong at the top.
     */
    public final int timerFor(long duration) {
        duration = duration / 1000;

        if (duration <= 11 && duration > 6) {
            return timerLong;
        } else if (duration <= 6 && duration > 3) {
            return timerMedium;
        } else  {
            return timerShort;
        }
    }

    /**
     * Returns false only when all of these hold: the challenge has a current milestone, a game is
     * selected, the milestone lists that game, and its threshold exceeds balanceValue. For
     * example, a threshold of 100 with a bet of 50 gives false, and the bar shows the minimum bet
     * instead of progress. A null challenge, or one with no current milestone, always gives true.
     */
    public final boolean shouldShowChallenge(Challenge challenge, long balanceValue) {
        boolean showChallenge = true;

        Challenge.ChallengeReward params = (challenge != null ? challenge.currentMilestone : null);

        if (params != null && selectedChallenge != null &&
                params.gameIds.contains(selectedChallenge.getGameId()) &&
                params.threshold > balanceValue) {

            showChallenge = false;
        }

        return showChallenge;
    }

    /**
     * Requires a selected game, so in the lobby this is always false and the VIP button is not
     * hidden for portrait.
     */
    public final boolean isPortraitMode() {
        return selectedChallenge != null && getContext().getOrientationManager().getOrientation() == DeviceOrientation.Portrait;
    }

    /**
     * The same day abbreviation is passed for both day arguments of formatSecondsCoarse.
     */
    public final String formatDuration(long durationSeconds) {
        return GameHelpers.formatSecondsCoarse(durationSeconds, dayAbbr, dayAbbr, false);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        getView().setIconRes(VALUESELECTOR_XP_PROGRESS);
        getView().setIconRes(VALUESELECTOR_XP_PROGRESS_BOOSTED);
        getView().setIconRes(VALUESELECTOR_VIP_PROGRESS);
        ValueSink valueSelectors = getSliderPanel();
        // The 0–100 range with step 1 matches the whole percent from getLevelProgressPercent that
        // both XP sliders receive.
        valueSelectors.setValueRange(VALUESELECTOR_XP_PROGRESS, 0, 100, 1);
        valueSelectors.setValueRange(VALUESELECTOR_XP_PROGRESS_BOOSTED, 0, 100, 1);
        getView().setRowValues(CHECKBOX_HOME, null, null, true);

        String locHints = "hint:";
        // Hint strings are plain text built from a fixed prefix; they are not localised.
        getView().setButton(BUTTON_CLOSE_GAME, null, locHints + "close game");
        getView().setButton(BUTTON_RACES, null, locHints + "races");
        getView().setButton(BUTTON_SETTINGS, null, locHints + "settings");
        getView().setButton(BUTTON_BUY_BIG, null, locHints + "buy");
        getView().setButton(BUTTON_BUY_SMALL, null, locHints + "buy");
        getView().setButton(BUTTON_DEAL, null, locHints + "deal");
        getView().setButton(BUTTON_BALANCE, null, locHints + "balance");
        getView().setButton(BUTTON_CURRENT_LEVEL, null, locHints + "level");
        getView().setButton(BUTTON_VIP, null, locHints +"vip level");
        getView().setButton(BUTTON_CHALLENGES, null, locHints + "challenges");
        getView().setButton(BUTTON_HIDDEN_DEAL_BUTTON, null, locHints + "deal");

        // The user may be null here, so the balance and level labels fall back to placeholders.
        // Later updates read userProfile instead.
        UserModel user = getControllers().getUser();

        getView().setLabel(LABEL_SHOP_BIG, localize(BUTTON_BUY_TEXT).toUpperCase());
        getView().setLabel(LABEL_SHOP_SMALL, localize(BUTTON_BUY_TEXT).toUpperCase());
        getView().setLabel(LABEL_BALANCE, user != null ? currencyFormatter.format(user.getFunMoney(), true) : "-");
        getView().setLabel(LABEL_BALANCE_GLOW, "");
        getView().setLabel(LABEL_DEAL, localize(LABEL_DEAL_TEXT));
        getView().setLabel(LABEL_DURATION, null);
        getView().setLabel(LABEL_RACE_ACTIVE, "-");
        getView().setLabel(LABEL_CHALLENGE_VALUE_1, "-");
        getView().setLabel(LABEL_CHALLENGE_MILESTONE, "-");
        getView().setLabel(LABEL_CHALLENGE_VALUE_2, "-");
        int levelProgress = user != null ? user.getLevelProgressPercent() : 0;
        if (user != null) {
            getView().setLabel(LABEL_CURRENT_LEVEL, String.valueOf(user.getLevel()));
        }
        valueSelectors.setValue(VALUESELECTOR_XP_PROGRESS, levelProgress);
        valueSelectors.setValue(VALUESELECTOR_XP_PROGRESS_BOOSTED, levelProgress);

        // Passes this presenter, a ViewClickListener, to the button panel; button ids are handled
        // in onValue.
        ButtonPanel viewController = getButtons();
        viewController.onAttach(this);
        // The VIP button starts hidden until updateVipStatus or setViewState decides its
        // visibility. The hidden deal button is never made visible by this class.
        viewController.setVisible(BUTTON_VIP, false);
        viewController.setVisible(BUTTON_HIDDEN_DEAL_BUTTON, false);
        CheckboxPanel checkBox = getCheckboxes();
        checkBox.addListener(this);

        // This key receives a FeatureState here, but updateLeaderboardLabel later overwrites it
        // with a RaceIndicator.State.
        getView().setProperty(PROPERTY_RACES_ENABLED, racesMode);
        getView().setProperty(PROPERTY_CHALLENGES_ENABLED, challengesMode);
        // Same rule as updateBalanceVisibility: the in-game balance is shown only when both
        // features are exactly OFF. TEMPORARY_OFF counts as not off.
        if (racesMode == AppConfig.FeatureState.OFF && challengesMode == AppConfig.FeatureState.OFF) {
            getView().setProperty(PROPERTY_SHOW_BALANCE_IN_GAME, true);
        } else {
            getView().setProperty(PROPERTY_SHOW_BALANCE_IN_GAME, false);
        }

        // Created once and kept across repeated onCreateView calls.
        if (countdownTimer == null) {
            countdownTimer = new TimerWidgets.CountdownTimer(getView(), getContext().getScheduler());
        }

        challengesSwitched = false;
        // Placeholder text; showBoosterPercentage replaces it with the real bonus. The label
        // itself starts hidden.
        getView().setLabel(LABEL_BOOSTER_PERCENTAGE, "+50%");
        getLabelView().setVisible(LABEL_BOOSTER_PERCENTAGE, false);
    }

    @Override
    public void onEnter(int transitionType, Object transitionArgument) {
        super.onEnter(transitionType, transitionArgument);

        ViewState activeState = getStateView();

        // The game config is the game state's current game (set before the state is pushed; its game
        // is made after its presenters enter); outside a game no challenge context exists and
        // portrait and balance checks treat that as no game.
        if (activeState instanceof StateGameBase) {
            selectedChallenge = ((StateGameBase) getStateView()).getCurrentGameConfig();
        } else {
            selectedChallenge = null;
        }

        // Clears any toggle or min-bet background state left over from a previous visit before the
        // new game's challenge is drawn.
        getView().setProperty(PROPERTY_CHALLENGES_SWITCH_ANIMATION, null);
        getView().setProperty(PROPERTY_CHALLENGES_SHOW_MINBET_BG, null);

        // Label switching runs only in a game and only when challenges are fully ON; TEMPORARY_OFF
        // does not start it.
        if (inGame && challengesMode == AppConfig.FeatureState.ON) {
            startChallengeSwitching();
        }

        ViewController viewController = getButtons();
        // Make sure our buttons are enabled
        viewController.setEnabled(BUTTON_BUY_BIG, true);
        viewController.setEnabled(BUTTON_BUY_SMALL, true);
        viewController.setEnabled(BUTTON_BALANCE, true);
        viewController.setEnabled(BUTTON_DEAL, true);
        // Registered here and removed in onLeave, so orientation callbacks only arrive while the
        // presenter is entered.
        getContext().getOrientationManager().addListener(this);
    }

    /**
     * Inside a game whose id is in the free-spins list, the balance label shows the free-spins
     * text. Otherwise it shows the formatted fun money from userProfile.
     */
    public final void updateBalanceLabel() {
        String balanceText;

        if (inGame && freeSpinsFilter != null && selectedChallenge != null && freeSpinsFilter.contains(selectedChallenge.getGameId())) {
            balanceText = localize("loc_freespins");
        } else {
            balanceText = currencyFormatter.format(userProfile.getFunMoney(), true);
        }

        getLabelView().setText(LABEL_BALANCE, balanceText);
    }

    /**
     * Progress is floor(progress / target × 100); for example, progress 37 of target 80 gives
     * 46.25 and "46%". A challenge with no current milestone counts as completed: it shows "100%",
     * and the milestone label shows the number of milestones. When the bet is below the threshold,
     * the progress slot shows the formatted threshold and the duration slot shows the min-bet
     * label. That branch can only run with a current milestone, because shouldShowChallenge
     * returns true without one.
     */
    public final void updateChallenge(Challenge challenge) {
        boolean showGameBalance = shouldShowChallenge(challenge, getGameBalance());

        String progressText = "-";
        String durationText = "-";
        String milestoneText = "-";

        if (challenge != null) {
            Challenge.ChallengeReward params = challenge.currentMilestone;
            boolean isCompleted = params == null;

            if (showGameBalance) {
                progressText = (isCompleted ? 100 :
                        (int) Math.floor(((double) params.progress / (double) params.target) * 100)) + "%";

                // Remaining time is converted from milliseconds to seconds before formatting.
                long challengeTime = ChallengeTimes.getRemainingMillis(challenge);
                durationText = formatDuration(challengeTime / 1000);
            } else {
                progressText = getContext().getStatsCollector().format(challenge.currentMilestone.threshold, false);
                durationText = minBetLabel;
            }

            milestoneText = String.valueOf(isCompleted ? challenge.milestones.size() : params.order);
        }

        // With a null challenge all three labels show "-" and the background flag is false,
        // because shouldShowChallenge returned true.
        getView().setProperty(PROPERTY_CHALLENGES_SHOW_MINBET_BG, !showGameBalance);
        getLabelView().setText(LABEL_CHALLENGE_VALUE_1, progressText);
        getLabelView().setText(LABEL_CHALLENGE_VALUE_2, durationText);
        getLabelView().setText(LABEL_CHALLENGE_MILESTONE, milestoneText);
    }

    /**
     * Writes the remaining time only when the challenge is shown as progress. Otherwise the second
     * label keeps the min-bet text set by updateChallenge.
     */
    public final void updateChallengeTimer(long leftMillis, boolean timerVisible) {
        if (timerVisible) {
            getLabelView().setText(LABEL_CHALLENGE_VALUE_2, formatDuration(leftMillis / 1000));
        }
    }

    @Override
    public void onUpdate(DeviceOrientation orientation) {
        updateVipStatus();
    }

    /**
     * For an added XP booster, the percentage is shown and boosterPending is set. The badge is
     * turned on at once only if the game state is active; otherwise onStart shows it later. A
     * snapshot rebuilds boosterPending from whether an XP booster is present and hides the badge
     * when none is. An expired event clears boosterPending for any booster type, but hides the
     * badge only for XP.
     */
    public final void onBoosterEvent(BoosterController.StateEvent event) {
        ViewState gameState = getStateView();

        if (event instanceof BoosterController.AddedBoosterEvent) {
            BoosterController.AddedBoosterEvent addedEvent = (BoosterController.AddedBoosterEvent) event;

            if (addedEvent.booster.getType() == Booster.BoosterType.Xp) {
                showBoosterPercentage(addedEvent.booster);
                boosterPending = true;

                if (gameState.isActiveState()) {
                    showBoosterActive();
                }
            }
        } else if (event instanceof BoosterController.BoostersSnapshot) {
            BoosterController.BoostersSnapshot snapshotEvent = (BoosterController.BoostersSnapshot) event;
            boosterPending = snapshotEvent.boostersByType.containsKey(Booster.BoosterType.Xp);

            if (boosterPending) {
                showBoosterPercentage(snapshotEvent.boostersByType.get(Booster.BoosterType.Xp));

                if (gameState.isActiveState()) {
                    showBoosterActive();
                }
            } else {
                hideBoosterActive();
            }
        } else if (event instanceof BoosterController.ExpiredBoosterEvent) {
            boosterPending = false;
            BoosterController.ExpiredBoosterEvent expiredEvent = (BoosterController.ExpiredBoosterEvent) event;

            if (expiredEvent.booster.getType() == Booster.BoosterType.Xp) {
                hideBoosterActive();
            }
        }
    }

    /**
     * Updated events carry the challenge. Timer events only refresh the remaining time. Start,
     * completion and reset re-read the active challenge, and may restore the balance display when
     * none is left.
     */
    public final void onChallengeEvent(ChallengeController.Event event) {
        if (event instanceof ChallengeController.UpdatedEvent) {
            ChallengeController.UpdatedEvent updateEvent = (ChallengeController.UpdatedEvent) event;
            updateChallenge(updateEvent.challenge);
        } else if (event instanceof ChallengeController.TimerEvent) {
            ChallengeController.TimerEvent timerEvent = (ChallengeController.TimerEvent) event;
            boolean showGameBalance = shouldShowChallenge(timerEvent.challenge, getGameBalance());
            updateChallengeTimer(timerEvent.remainingMillis, showGameBalance);
        } else if (event instanceof ChallengeController.StartedEvent || event instanceof ChallengeController.CompletedEvent
                || event instanceof ChallengeController.ResetEvent) {
            Challenge currentChallenge = challengeSource.getActiveChallenge();
            updateBalanceVisibilityFor(currentChallenge);
            updateChallenge(currentChallenge);
        }
    }

    /**
     * Recounts active races on any add, change or remove; a null list counts as 0. With no races
     * left, the balance visibility rule is reapplied. When the count rises from 0, for example
     * from 0 to 2, the race-activated property is cleared. A rise from 2 to 3 does neither. The
     * count is stored afterwards so the next event compares against it.
     */
    public final void onLeaderboardEvent(RaceManager.Event event) {
        if (event instanceof RaceManager.RacesAddedEvent || event instanceof RaceManager.RacesChangedEvent
                || event instanceof RaceManager.RacesRemovedEvent) {
            List<BonusWinLine> entries = getControllers().getServices()
                    .getLeaderboards().getActiveRaces();
            int entryCount = (entries != null ? entries.size() : 0);
            updateLeaderboardLabel(entryCount);

            if (entryCount == 0) {
                updateBalanceVisibility();
            } else if (entryCount > 0 && leaderboardCount == 0) {
                clearRaceActivated();
            }

            leaderboardCount = entryCount;
        }
    }

    /**
     * Activated, updated and active stages show the deal only when they carry a coinpack.
     * Otherwise the deal is hidden and updateDealTimer("", 0) blanks the duration. Countdown
     * stages only pass their label and remaining time on.
     */
    public final void onDealEvent(TimedCoinpackProvider.Stage event) {
        if (event instanceof TimedCoinpackProvider.Activated || event instanceof TimedCoinpackProvider.Updated || event instanceof TimedCoinpackProvider.Active) {
            if (event.coinpack != null) {
                setDealVisible(true);
            } else {
                setDealVisible(false);
                updateDealTimer("", 0);
            }
        } else if (event instanceof TimedCoinpackProvider.Deactivated) {
            setDealVisible(false);
            updateDealTimer("", 0);
        } else if (event instanceof TimedCoinpackProvider.Countdown) {
            TimedCoinpackProvider.Countdown updateEvent = (TimedCoinpackProvider.Countdown) event;
            updateDealTimer(updateEvent.label, updateEvent.remainingMillis);
        }
    }

    /**
     * A bet change can move the bet across the milestone threshold, so the challenge display is
     * redrawn.
     */
    public final void onGameEvent(StateGameBase.StateEvent event) {
        if (event instanceof StateGameBase.UpdatedBetEvent) {
            updateChallenge(challengeSource.getActiveChallenge());
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof BoosterController.StateEvent) {
            onBoosterEvent((BoosterController.StateEvent) event);
        } else if (event instanceof TimedCoinpackProvider.Stage) {
            onDealEvent((TimedCoinpackProvider.Stage) event);
        } else if (event instanceof RaceManager.Event) {
            onLeaderboardEvent((RaceManager.Event) event);
        } else if (event instanceof ChallengeController.Event) {
            onChallengeEvent((ChallengeController.Event) event);
        } else if (event instanceof StateGameBase.StateEvent) {
            onGameEvent((StateGameBase.StateEvent) event);
        }
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> properties) {
        if (model instanceof UserModel) {
            if (properties.contains("funMoney")) {
                updateBalanceLabel();
            }
            if (properties.contains("experiencePoints")
                    || properties.contains("currentLevelMaxXP")
                    || properties.contains("level")) {
                updateLevelLabel();
            }
            if (properties.contains("vipStatus")) {
                updateVipStatus();
            }
        } else if (model instanceof GameCollection) {
            if (properties.contains("current_filter")
                    || properties.contains("currentRoom")) {
                updateHomeCheckbox();
            }
        } else if (model instanceof ProfileState) {
            if (properties.contains("ActiveSale")) {
                getView().setProperty(PROPERTY_ACTIVE_SALE, saleState.isActiveSale());
            }
        }
    }

    /**
     * Shows the in-game balance only when races and challenges are both exactly OFF, using the
     * modes captured at construction.
     */
    public void updateBalanceVisibility() {
        if (racesMode == AppConfig.FeatureState.OFF && challengesMode == AppConfig.FeatureState.OFF) {
            getView().setProperty(PROPERTY_SHOW_BALANCE_IN_GAME, true);
        } else {
            getView().setProperty(PROPERTY_SHOW_BALANCE_IN_GAME, false);
        }
    }

    /**
     * Acts only when no challenge is active. With an active challenge the current property value
     * is left unchanged.
     */
    public final void updateBalanceVisibilityFor(Challenge currentChallenge) {
        if (currentChallenge == null) {
            updateBalanceVisibility();
        }
    }

    public void clearRaceActivated() {
        getView().setProperty(PROPERTY_RACE_ACTIVATED, null);
    }

    /**
     * Reads the races setting at call time, not the racesMode field, so later changes are
     * reflected. Only TEMPORARY_OFF maps to inactive; ON and OFF both map to active.
     */
    public final RaceIndicator.State getRaceIndicatorState() {
        return getContext().getAppSettings().getRacesState() == AppConfig.FeatureState.TEMPORARY_OFF
                ? RaceIndicator.State.inactive : RaceIndicator.State.active;
    }

    /**
     * The callback is built and run at once on the calling thread; it is not scheduled, and its
     * return value is ignored. For a count of 3, the localiser receives active_leaderboards = "3",
     * and the result is upper-cased. A count of 0 or less shows "-".
     */
    public void updateLeaderboardLabel(int count) {
        new SchedulerUtils.Callback() {
            @Override
            public boolean run() {
                if (count > 0) {
                    Hashtable<String, String> args = new Hashtable<>();
                    args.put("active_leaderboards", Integer.toString(count));
                    String localizedText = getContext().getLocalizer().localize("loc_leaderboard_active", args);
                    getLabelView().setText(LABEL_RACE_ACTIVE, localizedText.toUpperCase());
                } else {
                    getLabelView().setText(LABEL_RACE_ACTIVE, "-");
                }

                getView().setProperty(PROPERTY_RACES_ENABLED, getRaceIndicatorState());
                return true;
            }
        }.run();
    }

    /**
     * The level shows "-" while the profile has no level data. Both XP sliders always receive the
     * same percent.
     */
    public final void updateLevelLabel() {
        int currentProgress = userProfile.getLevelProgressPercent();
        String levelText = userProfile.hasLevelData() ? String.valueOf(userProfile.getLevel()) : "-";

        getLabelView().setText(LABEL_CURRENT_LEVEL, levelText);
        ValueSink valueSelectors = getSliderPanel();
        valueSelectors.setValue(VALUESELECTOR_XP_PROGRESS, currentProgress);
        valueSelectors.setValue(VALUESELECTOR_XP_PROGRESS_BOOSTED, currentProgress);
    }

    /**
     * The text is built from the booster's bonus: a bonus of 25 gives "+25%".
     */
    public final void showBoosterPercentage(Booster booster) {
        getLabelView().setText(LABEL_BOOSTER_PERCENTAGE, "+" + booster.getBonusPercent() + "%");
    }

    public final void showBoosterActive() {
        getView().setProperty(PROPERTY_BOOSTER_ACTIVE, true);
    }

    public final void hideBoosterActive() {
        getView().setProperty(PROPERTY_BOOSTER_ACTIVE, false);
    }

    /**
     * The deal animation property and the duration label are always switched together.
     */
    public final void setDealVisible(boolean isVisible) {
        getView().setProperty(PROPERTY_DEAL_ANIMATION, isVisible);
        getLabelView().setVisible(LABEL_DURATION, isVisible);
    }

    /**
     * The status and widgets are captured on the calling thread. isPortraitMode and viewState are
     * read only when the posted runnable runs on the UI thread. The VIP slider shows when the
     * level is not BLACK and the mode is Full; a null status gives a null level, which is not
     * BLACK.
     */
    public final void updateVipStatus() {
        final PlayerVipStatus status = userProfile.getVipStatus();
        final LayoutContext view = getView();
        final ButtonPanel buttons = getButtons();
        final ValueSink slider = getSliderPanel();

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                view.setProperty(PROPERTY_VIP_TYPE, (status != null ? status.getLevel() : null));
                buttons.setVisible(BUTTON_VIP, !isPortraitMode());
                VipUtils.configureSlider(slider, VALUESELECTOR_VIP_PROGRESS, status);
                slider.setVisible(VALUESELECTOR_VIP_PROGRESS,
                        (status != null ? status.getLevel() : null) != VipLevel.BLACK
                                && viewState == GameStateHolder.DisplayMode.Full);
            }
        });
    }

    /**
     * Mode to visible groups: Full shows everything. SettingsCloseBuy shows settings and the buy
     * and deal items. SettingsClose shows settings only. Hidden shows nothing and also hides the
     * container. Any other mode hides these items but keeps the container visible. The widget work
     * runs through the scheduler, while viewState is updated immediately.
     */
    public void setViewState(GameStateHolder.DisplayMode state) {
        viewState = state;
        final boolean hidden = state == GameStateHolder.DisplayMode.Hidden;
        final boolean level = !hidden && state == GameStateHolder.DisplayMode.Full;
        final boolean settings = !hidden
                && (state == GameStateHolder.DisplayMode.Full || state == GameStateHolder.DisplayMode.SettingsClose
                || state == GameStateHolder.DisplayMode.SettingsCloseBuy);
        final boolean buy = !hidden
                && (state == GameStateHolder.DisplayMode.Full || state == GameStateHolder.DisplayMode.SettingsCloseBuy);

        getContext().getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                ViewController buttons = getButtons();
                ViewController labels = getLabelView();

                buttons.setVisible(BUTTON_SETTINGS, settings);
                buttons.setVisible(BUTTON_CURRENT_LEVEL, level);
                buttons.setVisible(BUTTON_BUY_BIG, buy);
                buttons.setVisible(BUTTON_BUY_SMALL, buy);
                buttons.setVisible(BUTTON_DEAL, buy);
                labels.setVisible(LABEL_SHOP_BIG, buy);
                labels.setVisible(LABEL_SHOP_SMALL, buy);
                labels.setVisible(LABEL_DEAL, buy);
                labels.setVisible(LABEL_DURATION, buy);
                buttons.setVisible(BUTTON_VIP, level);
                // The races button also needs the live races setting to be anything other than
                // OFF.
                buttons.setVisible(BUTTON_RACES, level && getContext().getAppSettings().getRacesState() != AppConfig.FeatureState.OFF);
                ViewController slider = getSliderPanel();
                // Unlike updateVipStatus, a null VIP status hides the slider here.
                slider.setVisible(VALUESELECTOR_VIP_PROGRESS, level && userProfile != null && userProfile.getVipStatus() != null
                            && userProfile.getVipStatus().getLevel() != VipLevel.BLACK);
                slider.setVisible(VALUESELECTOR_XP_PROGRESS, level);
                slider.setVisible(VALUESELECTOR_XP_PROGRESS_BOOSTED, level);
                labels.setVisible(LABEL_BALANCE, level);
                labels.setVisible(LABEL_CURRENT_LEVEL, level);
                getView().setProperty(PROPERTY_CONTAINER_VISIBILITY, !hidden);

                ViewState gameState = getStateView();

                // The container flag is mirrored onto the state manager's view, with a null check
                // on each step of the chain.
                if (gameState != null) {
                    StateManager manager = gameState.getStateManager();

                    if (manager != null) {
                        LayoutContext gameViewState = manager.getView();

                        if (gameViewState != null) {
                            gameViewState.setProperty(PROPERTY_CONTAINER_VISIBILITY, !hidden);
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent callers cannot schedule two tasks between the null check and
     * the assignment. The labels' initial visibility follows challengesSwitched. After that, each
     * tick pushes the current value to the switch animation property and then flips it.
     */
    public final synchronized void startChallengeSwitching() {
        if (challengeTask == null) {
            getLabelView().setVisible(LABEL_CHALLENGE_VALUE_1, !challengesSwitched);
            getLabelView().setVisible(LABEL_CHALLENGE_VALUE_2, challengesSwitched);

            // First toggle after 15 seconds, then every 5 seconds; the task keeps running until
            // cancelled in onLeave.
            challengeTask = SchedulerUtils.scheduleRepeating(getContext().getScheduler(), new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    getView().setProperty(PROPERTY_CHALLENGES_SWITCH_ANIMATION, challengesSwitched);
                    challengesSwitched = !challengesSwitched;
                    return true;
                }
            }, 15000, 5000);
        }
    }

    @Override
    public void onValue(int buttonId) {
        Logger.debug(LOG_TAG + "click: " + buttonId);

        if (buttonId == BUTTON_SETTINGS) {
            getControllers().showSettings();
        } else if (BUTTON_BUY_BIG == buttonId || BUTTON_BALANCE == buttonId || buttonId == BUTTON_BUY_SMALL) {
            getControllers().getShopManager().openShop(CoinShopComponent.ShopEntry.COINSHOP, false);
        } else if (BUTTON_DEAL == buttonId || BUTTON_HIDDEN_DEAL_BUTTON == buttonId) {
            getControllers().getShopManager().openDeal();
        } else if (BUTTON_CHALLENGES == buttonId) {
            getControllers().showChallengesInformation();
        } else if (BUTTON_CURRENT_LEVEL == buttonId) {
            getControllers().showNextLevelInfo();
        } else if (BUTTON_VIP == buttonId) {
            getContext().getStateMachine().show(AppStateRouter.StateType.VIP_ADVANTAGES, null);
        } else if (BUTTON_CLOSE_GAME == buttonId) {
            if (inGame) {
                ((StateGameBase) getStateView()).onGameBack(null, null, null);
            }
        } else if (BUTTON_RACES == buttonId) {
            ViewState gameState = getStateView();
            BonusWinLine.RankStyle style = null;

            if (inGame && gameState instanceof StateGTAGame) {
                style = ((StateGTAGame) gameState).getRankStyle();
            }

            getControllers().showRacesInformationIfEligible(style, (BusyComponentState) gameState);
        }
    }

    @Override
    public void onCheckedChanged(int buttonId, boolean isChecked) {
        if (buttonId == CHECKBOX_HOME && !inGame) {
            Logger.debug(LOG_TAG + "onChecked: " + "CHECKBOX_HOME");

            if (isChecked) {
                gameSettings.getTracker().notifyListeners(
                        TrackingEvent.Events.filterActivated(RefreshModes.RefreshMode.Default.toString())
                );

                StateLobby currentState = (StateLobby) getStateView();
                GameListState listState = currentState.getGamesList();

                // A room is currently open
                if (roomState.getCurrentRoom() != null) {
                    listState.clearCurrentRoom();
                } else {
                    roomState.setHomeSelected(true);
                    userProfile.setLastPlayedGameId(-1);
                    listState.refreshGameList(RefreshModes.RefreshMode.Default, false);
                }
            } else {
                getCheckboxes().setChecked(buttonId, true);
                ((StateLobby) getStateView()).getGamesList().clearSelection();
            }
        }
    }

    /**
     * The close button is visible only inside a game.
     */
    public final void updateCloseButton() {
        getButtons().setVisible(BUTTON_CLOSE_GAME, inGame);
    }

    /**
     * Home is checked only when the filter is Default and no room is open. The checkbox is hidden
     * inside a game.
     */
    public final void updateHomeCheckbox() {
        RefreshModes.RefreshMode mode = roomState.getCurrentFilter();
        RoomInfo room = roomState.getCurrentRoom();
        boolean checked = mode == RefreshModes.RefreshMode.Default && room == null;
        getCheckboxes().setChecked(CHECKBOX_HOME, checked);
        getCheckboxes().setVisible(CHECKBOX_HOME, !inGame);
    }

    /**
     * A remaining time of 0 or less blanks the label and leaves lastDealSeconds unchanged. At
     * 10000 ms or more the end animation property is cleared. At or below 11001 ms a tick plays
     * when none has played yet or at least 1000 ms have passed since the last one. Example: 11000
     * plays timerLong; 10500 is skipped; 10000 plays; 6000 plays timerMedium. Above 11001 ms the
     * tick memory is reset to 0.
     */
    public final void updateDealTimer(final String durationText, final long millis) {
        if (!(millis > 0)) {
            getLabelView().setText(LABEL_DURATION, "");
        } else {
            getLabelView().setText(LABEL_DURATION, durationText);

            if (millis >= 10000) {
                getView().setProperty(PROPERTY_DEAL_END_ANIMATION, null);
            }

            if (millis <= 11001) {
                if (lastDealSeconds == 0 || millis <= (lastDealSeconds - 1000)) {
                    lastDealSeconds = millis;
                    progressAnimator.play(timerFor(millis), 1.0, 0.0);
                }
            } else {
                lastDealSeconds = 0;
            }

            countdownTimer.update(millis);
        }
    }

    @Override
    public void onLeave(int transitionType) {
        super.onLeave(transitionType);

        if (challengeTask != null) {
            challengeTask.cancel();
            challengeTask = null;
        }
        getContext().getOrientationManager().removeListener(this);
    }

    @Override
    public void onStart(int transitionId, Object transitionArg) {
        super.onStart(transitionId, transitionArg);

        AppStateRouter router = getControllers();
        updateCloseButton();
        updateHomeCheckbox();
        updateBalanceLabel();
        updateLevelLabel();

        AsyncChain
                .executeVia(AsyncExecutors.DEFAULT, PolicyHelper.createRankRefreshTask(router))
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        updateVipStatus();
                    }
                })
                .start();

        if (boosterPending) {
            boosterPending = false;
            showBoosterActive();
        }
    }

    @Override
    public void onRefresh(int transitionId, Object transitionArg) {
        super.onRefresh(transitionId, transitionArg);

        if (inGame) {
            leaderboardCount = getControllers().getServices()
                    .getLeaderboards().getActiveRaces().size();
            updateLeaderboardLabel(leaderboardCount);
            updateChallenge(challengeSource.getActiveChallenge());
            refreshChallenges();
        } else {
            setViewState(GameStateHolder.DisplayMode.Full);
        }
    }

    public void setCloseButtonEnabled(boolean enabled) {
        getButtons().setEnabled(BUTTON_CLOSE_GAME, enabled);
    }

    /**
     * How a launched game wants the user bar shown.
     */
    public static class UserBarInfo {
        public GameStateHolder.DisplayMode visibility;
    }

    /**
     * timerFor maps whole seconds 7–11 to TIMER_10_7, 4–6 to TIMER_6_4, and every other value to
     * TIMER_3_1.
     */
    public static class TimerConfig {
        public static final int TIMER_10_7 = IdGenerator.nextId();
        public static final int TIMER_6_4 = IdGenerator.nextId();
        public static final int TIMER_3_1 = IdGenerator.nextId();
    }
}
