/*
 * Presents the leaderboard screen for one race type, taking race data from a BonusRoundInfo
 * source. The constructor builds the upcoming and completed race lists and the ranking widget and
 * picks list limits by device tier. onShow fills static labels and adds the child presenters, and
 * onRefresh then fills the race details, so onShow must run first because onRefresh and
 * refreshRace use the rules and thumbnail presenters it creates. Between onResume and onPause the
 * presenter receives race events: a countdown event redraws the time label, and a races-changed
 * event reruns refreshRace. Layout changes reach the view as boolean properties.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Leaderboard presenter.
 *
 */
public class LeaderboardPresenter extends BasePresenter<AppStateRouter, AppContext> implements
        ViewClickListener, EventListener<RaceManager.Event> {

    /**
     * Adapter that builds one RaceRulesPresenter per BonusWinLine model and keeps a single
     * callback for all of them. The field config holds the router passed third, while the
     * ViewState parameter named config goes to the superclass.
     */
    public static class RaceList extends ItemAdapter<AppContext> {

        public final AppStateRouter config;
        public Runnable pendingCallback;

        public RaceList(int owner, ViewState config, AppStateRouter viewState) {
            super(owner, config);
            this.config = viewState;
        }

        public static void setCallback(RaceList list, Runnable callback) {
            list.applyCallback(callback);
        }

        @Override
        public synchronized StateManager<AppContext> createItemPresenter(
                LayoutContext itemView, Object model, int index) {
            // Every model bound to this list must be a BonusWinLine, or the cast throws
            // ClassCastException.
            final BonusWinLine item = (BonusWinLine) model;
            RaceRulesPresenter result = new RaceRulesPresenter(this.owner, itemView, config, item);

            // New items get the latest callback stored by applyCallback, which is null until
            // applyCallback has run once.
            result.showDetails(pendingCallback);
            return result;
        }

        /**
         * Re-apply new callback to all child views.
         *
         * @param callback callback.
         */
        public final synchronized void applyCallback(Runnable callback) {
            pendingCallback = callback;
            // Storing the callback first and then walking the existing children means both current
            // and later items see it; children of any other type are skipped.
            for (Object child : getChildren2()) {
                if (child instanceof RaceRulesPresenter) {
                    RaceRulesPresenter rulesPresenter = (RaceRulesPresenter) child;
                    rulesPresenter.showDetails(callback);
                }
            }
        }
    }

    /**
     * Property keys written to the view with setProperty, for the view's builder to react to.
     */
    public static final String PROPERTY_RACE_TYPE = "propertyRaceType";
    public static final String PROPERTY_NO_RACE = "property_no_race";
    public static final String PROPERTY_UPDATE_MAIN_LAYOUT = "property_update_layout";
    public static final String PROPERTY_UPDATE_LAYOUT_SIZE = "update layout size";

    public static final String PROPERTY_SHOW_TITLE_ICON = "property_show_title_icon";
    public static final String PROPERTY_SHOW_RESTRICTIONS = "property_show_restrictions";
    public static final String PROPERTY_SHOW_LIMITS = "property_show_limits";
    public static final String PROPERTY_SHOW_LIMITS_SEPARATOR = "property_show_limit_separator";
    public static final String PROPERTY_HIDE_GAMES = "property_hide_games";


    /**
     * Widget ids, each taken from IdGenerator.nextId while the class initializes.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_DESC = IdGenerator.nextId();
    public static final int LABEL_GAME_THUMBS = IdGenerator.nextId();
    public static final int LABEL_TIMER_DESC = IdGenerator.nextId();
    public static final int LABEL_TIME_LEFT = IdGenerator.nextId();
    public static final int LABEL_MINIMUM_BET = IdGenerator.nextId();
    public static final int LABEL_LIMIT_SPINS = IdGenerator.nextId();

    public static final int BUTTON_RULES = IdGenerator.nextId();

    public static final int LIST_UPCOMING = IdGenerator.nextId();
    public static final int LIST_COMPLETED = IdGenerator.nextId();
    public static final int LABEL_NO_UPCOMING_RACES = IdGenerator.nextId();
    public static final int LABEL_NO_COMPLETED_RACES = IdGenerator.nextId();

    public final RaceList upcomingList;
    public final RaceList completedList;
    public final RankingListWidget raceRanksPresenter;

    public final BonusRoundInfo leaderboardSource;
    public final BonusWinLine.RankStyle raceTypeKey;
    /**
     * Seconds last written to the time-left label; onRefresh resets it to null, and it is passed
     * to CountdownUtils.shouldUpdate to decide whether a countdown tick needs a redraw.
     */
    public Long lastTimerSeconds;

    public WidgetIds raceRulesPresenter;
    public GameThumbsPresenter gameThumbsPresenter;

    /**
     * Maximum number of races requested for each list, set once in the constructor from the app
     * settings.
     */
    public int upcomingLimit;
    public int completedLimit;

    /**
     * Create new instance of Leaderboard Presenter.
     *
     * @param viewState  view state.
     * @param owner      owner id.
     * @param parent     parent router
     * @param type       leaderboard race type.
     * @param raceSource race source to gather leaderboard info.
     */
    public LeaderboardPresenter(ViewState viewState, int owner, AppStateRouter parent, BonusWinLine.RankStyle type, BonusRoundInfo raceSource) {
        super(viewState, owner, parent);
        raceTypeKey = type;
        leaderboardSource = raceSource;

        // The lists are created here but only added as children, and set into the list model, in
        // onShow.
        upcomingList = new RaceList(LIST_UPCOMING, getViewState(), parent);
        completedList = new RaceList(LIST_COMPLETED, getViewState(), parent);

        raceRanksPresenter = new RankingListWidget(getViewState(),
                AppStateRouter.UiElementIds.RACES_RANKS, getModel(), getViewState().getStateView().getView(AppStateRouter.UiElementIds.RACES_RANKS, getView()),
                raceSource.getCurrentRace(type),
                raceSource,
                parent.getSessionModel().getUserId(),
                true, 1, 4, true);

        AppConfig config = parent.getAppContext().getAppSettings();
        // A device counts as slow when its cached tier is not above Slow, and then the lower race
        // counts are used.
        final boolean isSlowDevice = !DeviceTierDetector.getCachedTier().isAbove(PerformanceTier.Slow);
        upcomingLimit = isSlowDevice ?
                config.getUpcomingRacesDisplayedLow() :
                config.getUpcomingRacesDisplayedDefault();
        completedLimit = isSlowDevice ?
                config.getExpiredRacesDisplayedLow() :
                config.getExpiredRacesDisplayedDefault();
        // The view's builder (RaceListScreen) reads the race type when it builds, before onShow.
        getView().setProperty(PROPERTY_RACE_TYPE, type);
    }


    public static BonusWinLine.RankStyle raceTypeOf(LeaderboardPresenter w) {
        return w.raceTypeKey;
    }

    /**
     * A negative diffSecs means the remaining time is taken from the race's end time. With a null
     * race the label is hidden and no text is set.
     */
    public final void updateTimeLeft(BonusWinLine active, long diffSecs) {
        boolean isVisible = active != null;

        // Re-layout only when visibility actually flips. setVisible must come before refreshRace,
        // which calls back into this method. The check then matches and the recursion stops,
        // as isVisible reports the value just set.
        if (getLabelView().isVisible(LABEL_TIME_LEFT) != isVisible) {
            getLabelView().setVisible(LABEL_TIME_LEFT, isVisible);
            // Size change.
            refreshRace();
        }

        if (isVisible) {
            // Fill the label.
            if (diffSecs < 0) {
                // Integer division truncates: an end time 90,700 ms ahead gives 90 seconds.
                diffSecs = (active.endTime - System.currentTimeMillis()) / 1000L;
            }

            String fmt = GameHelpers.formatDurationWithUnits(diffSecs,
                    localize("loc_days").toUpperCase(), localize("loc_day").toUpperCase(),
                    localize("loc_hours_abbrev").toUpperCase(), localize("loc_hour_abbrev").toUpperCase(),
                    localize("loc_minutes_abbrev").toUpperCase(), localize("loc_minute_abbrev").toUpperCase(),
                    localize("loc_seconds_abbrev").toUpperCase(), localize("loc_second_abbrev").toUpperCase(),
                    true, false, true);
            getLabelView().setText(LABEL_TIME_LEFT, fmt);
            // Recording the shown value lets onEvent skip ticks that would not change the label.
            lastTimerSeconds = diffSecs;
        }
    }

    /**
     * Rebinds both lists with their size limits; each list's empty-notice label shows when its
     * race list is null or empty.
     */
    public final void refreshEmptyLabels() {
        final ListModel availableList = getListModel();

        bindList(availableList, upcomingList,
                leaderboardSource.getUpcomingRaces(raceTypeKey, upcomingLimit),
                LABEL_NO_UPCOMING_RACES);

        bindList(availableList, completedList,
                leaderboardSource.getRacesOfType(raceTypeKey, completedLimit),
                LABEL_NO_COMPLETED_RACES);
    }

    @Override
    public void onShow() {
        super.onShow();

        final LayoutContext avatarView = getView();

        // Race-dependent labels start empty and are filled by updateRaceInfo during onRefresh.
        avatarView.setLabelText(LABEL_TITLE, null);
        avatarView.setLabel(LABEL_DESC, null);
        avatarView.setLabelText(LABEL_GAME_THUMBS, null);
        avatarView.setLabel(LABEL_TIMER_DESC, localize("loc_leaderboard_ends_in").toUpperCase());
        avatarView.setLabel(LABEL_TIME_LEFT, null);
        avatarView.setLabelText(LABEL_MINIMUM_BET, null);
        avatarView.setLabelText(LABEL_LIMIT_SPINS, null);

        avatarView.setButton(BUTTON_RULES, localize("loc_leaderboard_rules").toUpperCase(), null);
        avatarView.setToggle(LIST_COMPLETED, false, "completed races");
        avatarView.setToggle(LIST_UPCOMING, false, "upcoming races");
        // Locale.ROOT keeps the lowercased localization key the same whatever the device locale.
        final String rtLoc = localize("loc_leaderboards_race_type_" + raceTypeKey.toString().toLowerCase(Locale.ROOT));

        avatarView.setLabel(LABEL_NO_UPCOMING_RACES,
                localize("loc_leaderboard_no_upcoming_race")
                        .replace("[race_type]", rtLoc));

        avatarView.setLabel(LABEL_NO_COMPLETED_RACES,
                localize("loc_leaderboard_no_completed_race")
                        .replace("[race_type]", rtLoc));

        final ListModel availableList = avatarView.getListModel();
        // Children are added before the list models are bound to the lists.
        addChild(raceRanksPresenter);

        addChild(upcomingList);
        addChild(completedList);

        availableList.setItemAt(LIST_UPCOMING, upcomingList);
        availableList.setItemAt(LIST_COMPLETED, completedList);

        //start listening events.
        getButtons().setListener(this);

        //raceRules.
        raceRulesPresenter = new WidgetIds(getViewState(), AppStateRouter.UiElementIds.RACES_RESTRICTIONS,
                getModel(), null, true, WidgetIds.DisplayMode.Popup);
        // Created here rather than in the constructor, so onRefresh and updateRaceInfo find it
        // null if onShow has not run.
        addChild(raceRulesPresenter);

        gameThumbsPresenter = new GameThumbsPresenter(getViewState(),
                AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL, getModel(), getView(),
                TriggerSource.Leaderboards, true, true);
        addChild(gameThumbsPresenter);

        // Set again, as the constructor did, so the property holds after the view is shown.
        avatarView.setProperty(PROPERTY_RACE_TYPE, raceTypeKey);
    }

    @Override
    public void onRefresh(int id, Object data) {
        super.onRefresh(id, data);
        // Clearing the last shown value makes the next countdown check start with no earlier value
        // to compare against.
        lastTimerSeconds = null;
        final BonusWinLine currentRaceDetails = leaderboardSource.getCurrentRace(raceTypeKey);

        // Passing -1 makes updateTimeLeft compute the remaining time from the race's end time.
        updateTimeLeft(currentRaceDetails, -1L);
        updateRaceInfo(currentRaceDetails);

        getButtons().setVisible(BUTTON_RULES, currentRaceDetails != null);

        // The ranking widget's height change only marks the view for a size update, and
        // StateBoundCallback ties the callback to this presenter.
        raceRanksPresenter.setSizeChangedCallback(
                new StateBoundCallback<>(this, new SuccessCallback<Double>() {
                    @Override
                    public void onSuccess(Double newHeight) {
                        getView().setProperty(PROPERTY_UPDATE_LAYOUT_SIZE, true);
                    }
                }));

        raceRulesPresenter.setHeightListener(new CancellableRunnable(this, new Runnable() {
            @Override
            public void run() {
                getView().setProperty(PROPERTY_UPDATE_MAIN_LAYOUT, true);
            }
        }));

        // Re-apply callbacks to list items.
        final CancellableRunnable cb = new CancellableRunnable(this, new Runnable() {
            @Override
            public void run() {
                getView().setProperty(PROPERTY_UPDATE_LAYOUT_SIZE, true);
            }
        });

        // Both lists share one callback, so a height change in any race item asks for the same
        // layout size update.
        RaceList.setCallback(completedList, cb);
        RaceList.setCallback(upcomingList, cb);

        refreshEmptyLabels();
    }

    /**
     * The rules button opens the rules of the current race only; without a source or a current
     * race the click does nothing.
     */
    @Override
    public void onValue(int id) {
        if (id == BUTTON_RULES) {
            // Handle rules
            final BonusRoundInfo raceSource = leaderboardSource;

            if (raceSource == null) return;

            final BonusWinLine activeRace = raceSource.getCurrentRace(raceTypeKey);

            if (activeRace == null) return;

            getModel().showRacesRules(activeRace);
        }
    }

    @Override
    public void onStart(int id) {
        super.onStart(id);
    }

    @Override
    public void onResume(int id, Object data) {
        super.onResume(id, data);
        // Registration here and unsubscription in onPause limit events to the resumed state, so
        // the two calls must stay paired.
        getApplication().getAccountManager().getEvents().register(this);
    }

    @Override
    public void onPause(int id) {
        super.onPause(id);
        getApplication().getAccountManager().getEvents().unsubscribe(this);
    }

    /**
     * Updates the game thumbnails of the current race.
     */
    public void updateHideGames() {
        // Repeats the thumbnail step of refreshRace: eligible game ids of the current race, or
        // null when there is none.
        final BonusRoundInfo raceSource = leaderboardSource;

        if (raceSource != null) {

            final BonusWinLine activeRace = raceSource.getCurrentRace(raceTypeKey);
            final List<Integer> gameIds = activeRace != null ? activeRace.eligibleIds : null;

            gameThumbsPresenter.setGameIds(gameIds);
            // Hide the games when no eligible games are given.
            getView().setProperty(PROPERTY_HIDE_GAMES, gameIds == null || gameIds.size() == 0);
        }
    }

    @Override
    public void onEvent(RaceManager.Event event) {
        final BonusWinLine activeRace = leaderboardSource.getCurrentRace(raceTypeKey);

        if (activeRace != null && event instanceof RaceManager.CountdownEvent) {

            final RaceManager.CountdownEvent cevent = (RaceManager.CountdownEvent) event;

            if (cevent.race.equals(activeRace)) {
                // The remaining time is converted to milliseconds for shouldUpdate, e.g. 75
                // seconds becomes 75,000.
                long remainingTime = (cevent.remainingSeconds * 1000L);

                if (CountdownUtils.shouldUpdate(remainingTime, lastTimerSeconds, false)) {
                    updateTimeLeft(activeRace, cevent.remainingSeconds);
                }
            }
        } else if (event instanceof RaceManager.RacesChangedEvent) {
            refreshRace();
        }
    }

    /*
     * Prepare and set the list content.
     */
    public final void bindList(ListModel base, RaceList list, List<BonusWinLine> items, int
            emptyMsgId) {
        // Detect notice.
        getView().getWidgets().setVisible(emptyMsgId, items == null || items.size() == 0);

        // With null items the list keeps what it last held, and only the empty notice changes.
        if (items != null) {
            list.bindItems(base, GameOrderKey.create(items));
        }
    }

    /**
     * Bind the race info to the labels and properties.
     *
     */
    public final void updateRaceInfo(BonusWinLine race) {
        // Sets the title, description, minimum bet, spin limit and requirement flags for the given
        // race, or the no-race texts when race is null.
        final BalanceFormatter bf = getApplication().getStatsCollector();
        final UserModel model = getModel().getSessionModel();
        final Localizer i18n = getApplication().getLocalizer();

        // With no race the title asks the user to stay tuned and the description names the race
        // type.
        final String title = race != null ? LeaderboardRaceHelper.localizedEventType(i18n,
                race.eventType).toUpperCase() : localize("loc_leaderboard_stay_tuned").toUpperCase();

        final String desc = race != null ? i18n.localize("loc_leaderboard_winning_players",
                new Hashtable<String, Object>() {
                    {
                        // The race's priority is formatted as the count of winning players.
                        put("winning_players", bf.format(race.priority, false));
                    }
                }) : i18n.localize("loc_leaderboard_no_race_available",
                new Hashtable<String, Object>() {
                    {
                        put("race_type", LeaderboardRaceHelper.localizedRaceType
                                (i18n, raceTypeOf
                                        (
                        LeaderboardPresenter.this)));
                    }
                });

        LayoutContext vm = getView();

        vm.setProperty(PROPERTY_NO_RACE, race == null);

        // Active race available and need to be unlocked, and is not yet.
        final boolean notStarted = race != null && race.requiredValue > 0 &&
                !LeaderboardRaceHelper.hasStarted(race, model);

        // Active race level limits available.
        final boolean lockedWithLimits = race != null && VipLevel.NONE.differsFrom(race.limit)
                && LeaderboardRaceHelper.isRaceLocked(race, model);
        // Requirements show when the race needs a value above zero and has not started for this
        // user, or has a level limit other than NONE and is locked for the user.
        final boolean showRequirements = notStarted || lockedWithLimits;

        // The playable-slots count is the number of eligible games, or 0 with no race.
        final int availableSlots = race != null ? race.eligibleIds.size() : 0;

        TextUpdateListener tu =  getTextListener();

        tu.onTextUpdated(LABEL_TITLE, title);
        tu.onTextUpdated(LABEL_GAME_THUMBS,
                localize("loc_leaderboard_playable_slots").toUpperCase() + " (" + availableSlots + ")");

        getLabelView().setText(LABEL_DESC, desc);
        // The description gives way to the requirements panel when requirements show.
        getLabelView().setVisible(LABEL_DESC, race == null || !showRequirements);
        getView().setProperty(PROPERTY_SHOW_TITLE_ICON, race != null);

        if (race != null) {
            //find the minimum bet
            final int totalLevel = model.getTotalLevel() != null ? model.getTotalLevel() : 0;
            // The minimum bet is the race's score ratio times the user's total level, truncated: a
            // ratio of 0.5 at level 3 gives 1, and a null ratio or null level gives 0.
            final long minimum = race.scoreRatio != null ? (long) ((double) race.scoreRatio *
                    totalLevel) : 0L;

            //show the minimum bet, but only if a minimum exists.
            tu.setVisible(LABEL_MINIMUM_BET, minimum > 0);
            String valueMinBet = bf.format(minimum, false);

            tu.onTextUpdated(LABEL_MINIMUM_BET,
                    localize("loc_leaderboard_min_bet").toUpperCase() + " " + valueMinBet);

            //a user can spin the limit # of times.
            Long limited = null;

            // Only the first MaxSpins rule with a value counts; the loop stops there, even when
            // the value does not parse.
            for (BonusWinLine.RaceRule rr : race.rules) {
                if ("MaxSpins".equals(rr.key) && rr.value != null) {
                    try {
                        limited = Long.valueOf(rr.value);
                    } catch (NumberFormatException e) {
                        // Unparsable value counts as no limit.
                    }
                    break;
                }
            }

            Long taken = null;
            BonusWinLine.RankEntry rankEntry = race.findRankEntry(getModel().getSessionModel().getUserId());

            // If total spins is allowed for race
            if (limited != null) {
                // If current user is present as a participant in the race
                if (rankEntry != null) {
                    // Remaining spins are the limit minus the user's wins: a limit of 50 with 12
                    // wins shows "38/50".
                    taken = limited - rankEntry.wins;
                } else {
                    taken = limited;
                }
            }

            tu.setVisible(LABEL_LIMIT_SPINS, limited != null);
            String valueLimitSpins = String.format("%s/%s",
                    (taken != null ? String.valueOf(taken) : ""),
                    (limited != null ? String.valueOf(limited) : ""));

            tu.onTextUpdated(LABEL_LIMIT_SPINS,
                    localize("loc_leaderboard_spins").toUpperCase() + " " + valueLimitSpins);

            // Only pushed to the rules presenter when the requirements panel is shown.
            if (showRequirements) {
                raceRulesPresenter.updateRequirements(race);
            }
        }

        // The separator shows only when both the minimum bet and the spin limit are visible.
        getView().setProperty(PROPERTY_SHOW_LIMITS_SEPARATOR, tu.isVisible
                (LABEL_MINIMUM_BET) && tu.isVisible(LABEL_LIMIT_SPINS));
        getView().setProperty(PROPERTY_SHOW_LIMITS, race != null && (tu.isVisible(LABEL_MINIMUM_BET) || tu.isVisible(LABEL_LIMIT_SPINS)) && !showRequirements);
        getView().setProperty(PROPERTY_SHOW_RESTRICTIONS, showRequirements);
    }

    /**
     * Perform races visibility update.
     */
    public final void refreshRace() {
        // Redraws everything that depends on the current race. When updateTimeLeft flips the time
        // label's visibility it calls back into this method, and the second pass stops because the
        // visibility then matches.
        final BonusWinLine race = leaderboardSource.getCurrentRace(raceTypeKey);
        final List<Integer> gameIds = race != null ? race.eligibleIds : null;

        gameThumbsPresenter.setGameIds(gameIds);

        getView().setProperty(PROPERTY_HIDE_GAMES, gameIds == null || gameIds.size() == 0);

        //update race info
        updateTimeLeft(race, -1L);
        updateRaceInfo(race);
        getButtons().setVisible(BUTTON_RULES, race != null);
        refreshEmptyLabels();
        // The ranking widget is updated last, after the labels and lists.
        raceRanksPresenter.setLeaderboard(race);
    }

    /**
     * The parent router serves as the view state passed to child presenters and lists.
     */
    public ViewState getViewState() {
        return parent;
    }

    public AppContext getApplication() {
        return getContext();
    }

    public TextUpdateListener getTextListener() {
        return getAdvancedTextView();
    }
}
