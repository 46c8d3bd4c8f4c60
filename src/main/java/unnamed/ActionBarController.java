/*
 * Drives the lobby action bar: for each bar item it works out a state (hidden, inactive or active)
 * from app settings and models, publishes that state to the view as a property, and fills the
 * item's labels with counts, times, progress and rewards. initialize registers the buttons, clears
 * every label, registers lifecycle-bound listeners and reads the localized time abbreviations.
 * onCreateView then runs refreshItems, which sets each item's visibility and enabled flag and
 * starts the challenge label switch. After that, events arriving through onEvent and
 * onModelChanged go to the update methods, which recompute one state and rewrite only that item's
 * labels. The repeating switch task and the start and stop methods share the switchTask and
 * animationOn fields.
 */
package unnamed;

import com.ixledor.gta.app.models.AppModelsProvider;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Hashtable;
import java.util.Set;

/**
 * Controls the lobby action bar items (races, challenges, seasonal event, video ads and mailbox),
 * their labels and their enabled state.
 */
public class ActionBarController extends BasePresenter<AppStateRouter, AppContext> implements ButtonListener, EventListener<Object>, ModelObserver {
    /**
     * These string values are the keys the view receives through setProperty. Some values differ
     * from the constant names (the challenges switch key holds "leaderboard" and the races key
     * holds "leaderboards"), so code on the view side must match the string values.
     */
    public static final String PROPERTY_CHALLENGES_ENABLED = "property_challenges_enabled";
    public static final String PROPERTY_CHALLENGES_SWITCH_ANIMATION = "property_leaderboard_switch_animation";
    public static final String PROPERTY_MAILBOX_ENABLED = "property_mailbox_enabled";
    public static final String PROPERTY_RACES_ENABLED = "property_leaderboards_enabled";
    public static final String PROPERTY_SEASONAL_ENABLED = "property_seasonal_enabled";
    public static final String PROPERTY_VIDEO_ADS_ENABLED = "property_unity_ads_enabled";

    /**
     * Each id comes from IdGenerator.nextId, run in declaration order when the class initializes.
     * These are not compile-time constants, so they cannot be switch case labels and must always
     * be read through these fields.
     */
    public static final int LABEL_MAILBOX_TOTAL = IdGenerator.nextId();
    public static final int LABEL_MAILBOX_UNREAD = IdGenerator.nextId();
    public static final int LABEL_RACES_ACTIVE = IdGenerator.nextId();
    public static final int LABEL_CHALLENGES_TIME_LEFT = IdGenerator.nextId();
    public static final int LABEL_CHALLENGES_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_MILESTONES = IdGenerator.nextId();
    public static final int LABEL_VIDEO_ADS_INFO = IdGenerator.nextId();
    public static final int LABEL_VIDEO_ADS_COUNTER = IdGenerator.nextId();
    public static final int LABEL_CAMPAIGN_TIME_LEFT = IdGenerator.nextId();

    /**
     * Each constant draws two ids in its constructor. labelId is the item's button and is used
     * with setButton, setVisible and onValue. counterLabelId receives the upper-cased localized
     * title. Enum constants are singletons, so the mutable enabled and sortOrder fields are shared
     * by every controller instance.
     */
    public enum ActionBarItem {
        Races(-1, "loc_races_title"),
        Challenges(1, "loc_challenges_title"),
        SeasonalEvent(-1, "loc_campaign_event"),
        /**
         * A null title key makes initialize skip this item's title label, and refreshItems hides
         * and disables it in its default branch.
         */
        RoyalStakeClub(-1, null),
        WatchVideo(1, "loc_watch_video"),
        Mailbox(-1, "loc_inbox_action")
        ;

        public final int labelId;
        public final int counterLabelId;
        public final String titleKey;
        public int sortOrder;

        public boolean enabled;

        /**
         * Runs once per constant when the enum initializes. Every item starts enabled until
         * refreshItems sets its flag.
         */
        private ActionBarItem(int sortOrder, String titleKey) {
            this.sortOrder = sortOrder;
            this.titleKey = titleKey;

            labelId = IdGenerator.nextId();
            counterLabelId = IdGenerator.nextId();
            enabled = true;
        }

        public int getLabelId() {
            return labelId;
        }

        public int getCounterLabelId() {
            return counterLabelId;
        }

        public String getTitleKey() {
            return titleKey;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public enum ItemState {
        hidden,
        inactive,
        locked,
        active
    }

    /**
     * Picks which challenge label the switch shows: true shows time-left, false shows progress.
     * The repeating task flips it on each tick, and refreshItems resets it to true.
     */
    public boolean animationOn;

    /**
     * A non-null value means the switch task is running. startMilestoneSwitch will not start a
     * second task, and stopMilestoneSwitch cancels the task and clears this field.
     */
    public Cancellable switchTask;
    /**
     * These eight upper-cased unit strings stay null until initialize fills them. The time
     * formatting in updateChallengeTime and onChallengeEvent uses them.
     */
    public String dayAbbrev;
    public String daysAbbrev;
    public String hourAbbrev;
    public String hoursAbbrev;
    public String minuteAbbrev;
    public String minutesAbbrev;
    public String secondAbbrev;
    public String secondsAbbrev;
    public final BonusState challengeSource;
    public final VideoAdsModel videoAdModel;
    public final QuestManager mailboxModel;

    /**
     * The videoAdModel passed here is the one initialize watches through PropertyEvent.
     * isVideoAdsEnabled, getVideoAdsState and updateVideoAds instead read the ads model from
     * getModel().getModels().
     */
    public ActionBarController(ViewState style, int itemId, AppStateRouter model, BonusState challengeSource, VideoAdsModel videoAdModel, QuestManager mailboxModel) {
        super(style, itemId, model);
        this.challengeSource = challengeSource;
        this.videoAdModel = videoAdModel;
        this.mailboxModel = mailboxModel;
        //NOTE subscription done in initialize
    }

    /**
     * Both conditions must hold: the configured provider is not OFF and the model reports an ad
     * available.
     */
    public final boolean isVideoAdsEnabled() {
        final AppModelsProvider models = getModel().getModels();
        final VideoAdsModel videoAds = models.getVideoAdsModel();
        return getContext().getAppSettings().getVideoAdProvider() != AppConfig.VideoAdProvider.OFF && videoAds.isVideoAdAvailable();
    }

    /**
     * Asks the bonus timer whether the location can be claimed now. When it cannot, this schedules
     * a claim timeout for the location, and it does so again on every call made while the location
     * stays unclaimable.
     */
    public final boolean toggleLocation(ClaimLocation location) {
        final BonusTimerController timer = getContext().getCacheStore();
        final boolean claimable = timer.isClaimable(location);
        if (!claimable) {
            timer.scheduleClaimTimeout(location);
        }
        return claimable;
    }

    public final void showVideoAdError() {
        // Refreshes the cache store first and asks the model to show a video ad only if the
        // refresh succeeds. On failure it shows an OK dialog instead.
        AsyncChain.self(getContext().getCacheStore().refresh())
        .setSuccessHandler(new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object aVoid) {
                getModel().showVideoAd(false);
            }
        })
        .setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(Object source, String errorMessage) {
                // reason stays null unless the error source is a ServerResponse. In that case the
                // status code gives the reason, and a null message is replaced by the typed string
                // for that code with " (#va)" appended.
                String reason = null;
                if (source instanceof ServerResponse) {
                    final int statusCode = ((ServerResponse) source).getStatusCode();
                    final ErrorMapper errorMapper = getContext().getUserSettings();

                    reason = errorMapper.resolveString(statusCode);
                    if (errorMessage == null) {
                        errorMessage = errorMapper.resolveTyped(statusCode, ActionBarController.class) + " (#va)";
                    }
                }
                ErrorDialog.showOkMessage(reason, errorMessage, getContext().getLocalizer());
            }
        })
        .start();
    }

    /**
     * ON maps to active and TEMPORARY_OFF to inactive. OFF and any other value map to hidden.
     */
    public final ItemState getChallengesState() {
        final AppConfig.FeatureState challengesSupported = getContext().getAppSettings().getChallengesSupported();
        switch (challengesSupported) {
            case ON: {
                return ItemState.active;
            }
            case TEMPORARY_OFF: {
                return ItemState.inactive;
            }
            case OFF:
            default: {
                return ItemState.hidden;
            }
        }
    }

    public final ItemState getRacesState() {
        final AppConfig.FeatureState featureState = getContext().getAppSettings().getRacesSupported();
        final boolean dailyVisible = getContext().getAppSettings().isRaceDailyVisible();
        final boolean flashVisible = getContext().getAppSettings().isRaceFlashVisible();
        final boolean specialVisible = getContext().getAppSettings().isRaceSpecialVisible();
        final boolean weeklyVisible = getContext().getAppSettings().isRaceWeeklyVisible();

        // The visibility check runs before the feature check. When none of the four race kinds is
        // visible, the result is inactive even if the feature is OFF, which would otherwise give
        // hidden.
        if (!dailyVisible && !flashVisible && !specialVisible && !weeklyVisible) {
            return ItemState.inactive;
        }

        switch (featureState) {
            case ON: {
                return ItemState.active;
            }
            case TEMPORARY_OFF: {
                return ItemState.inactive;
            }
            case OFF:
            default: {
                return ItemState.hidden;
            }
        }
    }

    /**
     * Needs both a non-null mailbox model and an active campaign. This item is never inactive:
     * without a campaign it is hidden.
     */
    public final ItemState getSeasonalState() {
        final QuestManager mailboxModel = this.mailboxModel;
        final boolean active = mailboxModel != null && mailboxModel.getActiveCampaign() != null;
        return active ? ItemState.active : ItemState.hidden;
    }

    public final ItemState getVideoAdsState() {
        final VideoAd videoAd = getModel().getModels().getVideoAdsModel().getVideoAd();
        final boolean enabled = isVideoAdsEnabled();
        // The && means toggleLocation, and the timeout it may schedule, run only when ads are
        // enabled. Disabled ads or an unclaimable Lobby location give hidden.
        final boolean hasLocks = enabled && toggleLocation(ClaimLocation.Lobby);
        if (!hasLocks) return ItemState.hidden;
        // Once claimable, an ad with a positive count is active only for FYBER and hidden for any
        // other provider. No ad, or a count of 0, gives inactive.
        if (videoAd != null && videoAd.getCount() > 0) {
            switch (getContext().getAppSettings().getVideoAdProvider()) {
                case FYBER:
                    return ItemState.active;
                case OFF:
                default:
                    return ItemState.hidden;
            }
        }
        return ItemState.inactive;
    }

    /**
     * Writes the coarse countdown only while challenges are active, using the day singular and
     * plural abbreviations.
     */
    public final void updateChallengeTime(final long secondsLeft) {
        if (getChallengesState() == ItemState.active) {
            final String formatted = GameHelpers.formatSecondsCoarse(secondsLeft, dayAbbrev, daysAbbrev, false);
            getLabelView().setText(LABEL_CHALLENGES_TIME_LEFT, formatted);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        final LayoutContext view = getView();
        // Registers each item's button and writes its upper-cased localized title into its
        // counterLabelId.
        for (ActionBarItem item : ActionBarItem.values()) {
            view.setButton(item.getLabelId(), null, null);
            final String titleKey = item.getTitleKey();
            if (titleKey != null) {
                view.setLabel(item.getCounterLabelId(), localize(titleKey).toUpperCase());
            }
        }
        // Every dynamic label starts empty, so nothing shows until an update method fills it.
        view.setLabel(LABEL_MAILBOX_TOTAL, "");
        view.setLabel(LABEL_MAILBOX_UNREAD, "");
        view.setLabel(LABEL_RACES_ACTIVE, "");
        view.setLabel(LABEL_MILESTONES, "");
        view.setLabel(LABEL_CHALLENGES_TIME_LEFT, "");
        view.setLabel(LABEL_CHALLENGES_PROGRESS, "");
        view.setLabel(LABEL_CAMPAIGN_TIME_LEFT, "");
        view.setLabel(LABEL_VIDEO_ADS_INFO, "");
        view.setLabel(LABEL_VIDEO_ADS_COUNTER, "");
        view.getListView().onAttach(this);

        // listen for changes to items we display
        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
        .register(new ModelEventHandler<>(getContext().getSessionStarter().getSessionEvents(), this))
        .register(new ModelEventHandler<>(getContext().getAccountManager().getEvents(), this));
        // Only when a provider is configured does this start the ad service and listen to the ads
        // model and the bonus timer events. With OFF, onChallengeEvent and the video branch of
        // onModelChanged get no input.
        final AppConfig.VideoAdProvider videoAdProvider = getContext().getAppSettings().getVideoAdProvider();
        if (videoAdProvider != AppConfig.VideoAdProvider.OFF) {
            getContext().getVideoAds().start();
            EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
            .register(new PropertyEvent(videoAdModel, this, "videoAdAvailable", "videoAd"))
            .register(new ModelEventHandler<>(getContext().getCacheStore().getEvents(), this));
        }

        // The property names watched here are the two that onModelChanged checks for the mailbox.
        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
        .register(new PropertyEvent(mailboxModel, this, "promotions"))
        .register(new PropertyEvent(mailboxModel, this, "mailbox_read"));

        // Reads the abbreviations only after the listeners above are registered.
        dayAbbrev = localize("loc_day").toUpperCase();
        daysAbbrev = localize("loc_days").toUpperCase();
        hourAbbrev = localize("loc_hour_abbrev").toUpperCase();
        hoursAbbrev = localize("loc_hours_abbrev").toUpperCase();
        minuteAbbrev = localize("loc_minute_abbrev").toUpperCase();
        minutesAbbrev = localize("loc_minutes_abbrev").toUpperCase();
        secondAbbrev = localize("loc_second_abbrev").toUpperCase();
        secondsAbbrev = localize("loc_seconds_abbrev").toUpperCase();
    }

    /**
     * A ready event only redraws milestones. A time event only updates the countdown. A reward,
     * claim or milestone change redraws milestones and then starts the switch if a challenge
     * exists. If none exists, it stops the switch and hides its labels. Because start does nothing
     * while a task runs, an ongoing cycle continues.
     */
    public final void onLeaderboardEvent(LeaderboardEvents.Event event) {
        if (event instanceof LeaderboardEvents.ReadyEvent) {
            updateMilestones(challengeSource.getActiveChallenge());
        } else if (event instanceof LeaderboardEvents.TimeRemainingEvent) {
            final long secondsLeft = ((LeaderboardEvents.TimeRemainingEvent) event).secondsLeft;
            updateChallengeTime(secondsLeft);
        } else if (event instanceof LeaderboardEvents.RewardChangedEvent || event instanceof LeaderboardEvents.ClaimEvent || event instanceof LeaderboardEvents.MilestoneChangedEvent) {
            final Challenge challenge = challengeSource.getActiveChallenge();
            updateMilestones(challenge);
            if (challenge != null) {
                startMilestoneSwitch(challenge);
            } else {
                stopMilestoneSwitch(true);
            }
        }
    }

    /**
     * Recounts races from the races model on add, remove or change. Other race events are ignored.
     */
    public final void onInventoryEvent(RaceManager.Event event) {
        if (event instanceof RaceManager.RacesAddedEvent || event instanceof RaceManager.RacesRemovedEvent || event instanceof RaceManager.RacesChangedEvent) {
            updateRaces(getModel().getModels().getRacesModel().getRaces().size());
        }
    }

    public final void onChallengeEvent(BonusTimerController.Event event) {
        if (event instanceof BonusTimerController.RewardChangedEvent || event instanceof BonusTimerController.ReadyEvent) {
            updateVideoAds();
        }
        // Only claims at the Lobby location affect the bar's video item.
        if (event instanceof BonusTimerController.ClaimEvent && ((BonusTimerController.ClaimEvent) event).claim == ClaimLocation.Lobby) {
            updateVideoAds();
        }
        // getVideoAdsState is recomputed on every time tick, and when ads are enabled that calls
        // toggleLocation again. The countdown is written into the info label only while the item
        // is inactive.
        if (event instanceof BonusTimerController.TimeRemainingEvent && getVideoAdsState() == ItemState.inactive) {
            getLabelView().setText(LABEL_VIDEO_ADS_INFO, GameHelpers.formatDurationWithUnits(((BonusTimerController.TimeRemainingEvent) event).secondsLeft, daysAbbrev, dayAbbrev, hoursAbbrev, hourAbbrev, minutesAbbrev, minuteAbbrev, secondsAbbrev, secondAbbrev,
                        true, false, true));
        }
    }

    /**
     * A total of 1 uses the singular key, a total above 1 uses the plural key, and 0 or less
     * clears and hides the label. For example, 3 gives "loc_inbox_messages" with $messages_count =
     * "3", upper-cased.
     */
    public final void updateMailboxTotal(final int total) {
        final TextInputView updater = getLabelView();
        if (total > 0) {
            final Hashtable<String,String> params = new Hashtable<>();
            params.put("$messages_count", Integer.toString(total));
            String key = total > 1 ? "loc_inbox_messages" : "loc_inbox_message";

            final String totalString = getContext().getLocalizer().localize(key, params).toUpperCase();
            updater.setText(LABEL_MAILBOX_TOTAL, totalString);
        } else {
            updater.setText(LABEL_MAILBOX_TOTAL, "");
        }
        updater.setVisible(LABEL_MAILBOX_TOTAL, total > 0);
    }

    @Override
    public void refreshItems(int layoutSlot, Object source) {
        super.refreshItems(layoutSlot, source);

        // Hides the count, time and milestone labels first, so only the later update calls show
        // them again.
        final TextInputView updater = getLabelView();
        updater.setVisible(LABEL_CHALLENGES_TIME_LEFT, false);
        updater.setVisible(LABEL_CHALLENGES_PROGRESS, false);
        updater.setVisible(LABEL_RACES_ACTIVE, false);
        updater.setVisible(LABEL_MAILBOX_TOTAL, false);
        updater.setVisible(LABEL_MAILBOX_UNREAD, false);
        updater.setVisible(LABEL_MILESTONES, false);

        final AppConfig settings = getContext().getAppSettings();
        final TextInputView textView = getLabelView();
        for (ActionBarItem item : ActionBarItem.values()) {
            switch (item) {
                case Mailbox: {
                    textView.setVisible(item.getLabelId(), true);
                    // The Mailbox button is always visible but disabled for the MARKENAPP app
                    // type, and its property is active or inactive to match. A later updateMailbox
                    // sets it back to active.
                    item.setEnabled(settings.getAppType() != AppConfig.AppType.MARKENAPP);

                    getView().setProperty(PROPERTY_MAILBOX_ENABLED, item.isEnabled() ? ItemState.active : ItemState.inactive);
                }
                break;
                case Races: {
                    // Visibility and enabled follow only whether the feature is OFF. The published
                    // property comes from getRacesState, so an ON feature with no visible race
                    // kind shows as inactive.
                    textView.setVisible(item.getLabelId(),
                            settings.getRacesSupported() != AppConfig.FeatureState.OFF);
                    item.setEnabled(settings.getRacesSupported() != AppConfig.FeatureState.OFF);

                    getView().setProperty(PROPERTY_RACES_ENABLED, getRacesState());
                }
                break;
                case Challenges: {
                    textView.setVisible(item.getLabelId(),
                            settings.getChallengesSupported() != AppConfig.FeatureState.OFF);
                    item.setEnabled(settings.getChallengesSupported() != AppConfig.FeatureState.OFF);

                    getView().setProperty(PROPERTY_CHALLENGES_ENABLED, getChallengesState());
                }
                break;
                case WatchVideo: {
                    // Only the enabled flag is set here. updateVideoAds decides the button's
                    // visibility.
                    item.setEnabled(settings.getVideoAdProvider() != AppConfig.VideoAdProvider.OFF);
                    updateVideoAds();
                }
                break;
                case SeasonalEvent: {
                    final QuestManager mailboxModel = this.mailboxModel;
                    // Uses the same campaign test as getSeasonalState, so visibility, enabled and
                    // the property agree.
                    final boolean active = mailboxModel != null && mailboxModel.getActiveCampaign() != null;
                    textView.setVisible(item.getLabelId(), active);
                    item.setEnabled(active);

                    getView().setProperty(PROPERTY_SEASONAL_ENABLED, getSeasonalState());
                }
                break;
                case RoyalStakeClub:
                default: {
                    textView.setVisible(item.getLabelId(), false);
                    item.setEnabled(false);
                }
                break;
            }
        }
        // Each refresh restarts the label cycle with time-left visible.
        animationOn = true;

        getView().setProperty(PROPERTY_CHALLENGES_SWITCH_ANIMATION, null);
        final Challenge challenge = challengeSource.getActiveChallenge();
        // Starting the switch before updateMilestones shows one challenge label only when no task
        // is running yet. updateMilestones then fills the texts and the milestone label's
        // visibility.
        startMilestoneSwitch(challenge);
        updateMilestones(challenge);
    }

    /**
     * A positive count shows as the plain number. Zero or less clears and hides the label.
     */
    public final void updateMailboxUnread(final int unread) {
        final TextInputView updater = getLabelView();
        final int labelId = LABEL_MAILBOX_UNREAD;
        updater.setText(labelId, unread > 0 ? String.valueOf(unread) : "");
        updater.setVisible(labelId, unread > 0);
    }

    public final void updateRacesActive(final int activeNumber) {
        // The callback is invoked directly through run(), so the label is written synchronously on
        // the calling thread and the returned value is ignored. Its parameter key has no "$"
        // prefix, unlike the mailbox one.
        new SchedulerUtils.Callback() {
            @Override
            public boolean run() {
                if (activeNumber > 0) {
                    final Hashtable<String,String> params = new Hashtable<>();
                    params.put("active_leaderboards", Integer.toString(activeNumber));
                    final String localizer = getContext().getLocalizer().localize("loc_leaderboard_active", params).toUpperCase();
                    getLabelView().setText(LABEL_RACES_ACTIVE, localizer);
                } else {
                    getLabelView().setText(LABEL_RACES_ACTIVE, "");
                }
                return true;
            }
        }.run();
    }

    /**
     * Writes the active-race count only when the feature is ON, but always republishes the races
     * state.
     */
    public final void updateRaces(int numberRaces) {
        final boolean turnOn = getContext().getAppSettings().getRacesSupported() == AppConfig.FeatureState.ON;
        if (turnOn) {
            updateRacesActive(numberRaces);
        }
        getView().setProperty(PROPERTY_RACES_ENABLED, getRacesState());
    }

    /**
     * Does nothing unless challenges are ON, no task is running and a challenge exists. Each tick
     * publishes the current flag and then flips it: starting from true, the first tick sends true,
     * the next sends false, and so on.
     */
    public final synchronized void startMilestoneSwitch(Challenge challenge) {
        if (getContext().getAppSettings().getChallengesSupported() != AppConfig.FeatureState.ON) return;
        if (switchTask != null || challenge == null) return;
        getLabelView().setVisible(LABEL_CHALLENGES_TIME_LEFT, animationOn);
        getLabelView().setVisible(LABEL_CHALLENGES_PROGRESS, !animationOn);

        // alternates between time left and progress every 5 seconds
        switchTask = SchedulerUtils.scheduleRepeating(getContext().getScheduler(), new SchedulerUtils.Callback() {

            @Override
            public boolean run() {
                getView().setProperty(PROPERTY_CHALLENGES_SWITCH_ANIMATION, animationOn);
                animationOn = !animationOn;
                return true;
            }
        }, 5000);
    }

    /**
     * Clearing switchTask lets a later start create a new task. With hide=true the time, progress
     * and milestone labels are also hidden. onDeactivated passes false and keeps them as they are.
     */
    public final synchronized void stopMilestoneSwitch(boolean hide) {
        if (switchTask != null) {
            switchTask.cancel();
            switchTask = null;
        }
        if (hide) {
            getLabelView().setVisible(LABEL_CHALLENGES_TIME_LEFT, false);
            getLabelView().setVisible(LABEL_CHALLENGES_PROGRESS, false);
            getLabelView().setVisible(LABEL_MILESTONES, false);
        }
    }

    public final void updateMilestones(final Challenge challenge) {
        final boolean milestones = getChallengesState() == ItemState.active;
        boolean shown = false;
        if (milestones) {
            shown = challenge != null;
            if (challenge != null) {
                final Challenge.ChallengeReward milestone = challenge.currentMilestone;
                final boolean noMilestone = milestone == null;
                // Percentage is floor(progress / target * 100). For example, progress 3 and target
                // 8 give 37. With no current milestone it is 100, and the order becomes the
                // milestone count. A target of 0 gives Infinity or NaN, which the int cast turns
                // into Integer.MAX_VALUE or 0.
                int percentage = noMilestone ? 100 : (int) Math.floor((double) milestone.progress / (double) milestone.target * 100d);
                int order = noMilestone ? challenge.milestones.size() : milestone.order;
                getLabelView().setText(LABEL_MILESTONES, String.valueOf(order));
                getLabelView().setText(LABEL_CHALLENGES_PROGRESS, percentage + "%");
            }
        }
        // The milestone label shows only for an active challenges feature with a non-null
        // challenge. The progress label's visibility is left to the switch.
        getLabelView().setVisible(LABEL_MILESTONES, shown);
    }

    public final void updateMailbox(int messages, int unread) {
        updateMailboxTotal(messages);
        updateMailboxUnread(unread);
        // Always publishes active, whatever app type refreshItems saw.
        getView().setProperty(PROPERTY_MAILBOX_ENABLED, ItemState.active);
    }

    public final void updateVideoAds() {
        final ItemState state = getVideoAdsState();
        getView().setProperty(PROPERTY_VIDEO_ADS_ENABLED, state);

        final VideoAd videoAd = getModel().getModels().getVideoAdsModel().getVideoAd();
        // The button and info label are shown for any state but hidden. The counter also needs an
        // ad with a positive count.
        final boolean shown = state != ItemState.hidden;
        getLabelView().setVisible(ActionBarItem.WatchVideo.getLabelId(), shown);
        getLabelView().setVisible(LABEL_VIDEO_ADS_INFO, shown);
        getLabelView().setVisible(LABEL_VIDEO_ADS_COUNTER, shown && videoAd != null && videoAd.getCount() > 0);

        // Texts are written only in the active state. An inactive item keeps the countdown that
        // onChallengeEvent wrote into the info label.
        if (videoAd != null && state == ItemState.active && videoAd.getCount() > 0) {
            final BalanceFormatter formatter = getContext().getStatsCollector();
            getLabelView().setText(LABEL_VIDEO_ADS_INFO, formatter.format(videoAd.getAmount(), false));
            getLabelView().setText(LABEL_VIDEO_ADS_COUNTER, String.valueOf(videoAd.getCount()));
        }
    }

    @Override
    public void onValue(int layoutItemId) {
        // The ids are not compile-time constants, so the click is matched with an if-chain. The
        // video button triggers the refresh-then-show sequence in showVideoAdError.
        if (layoutItemId == ActionBarItem.SeasonalEvent.getLabelId()) {
            getModel().showCampaignEventOverview();
        } else if (layoutItemId == ActionBarItem.Races.getLabelId()) {
            getModel().showRacesInformationIfEligible(null, (BusyComponentState) getStateView());
        } else if (layoutItemId == ActionBarItem.Challenges.getLabelId()) {
            getModel().showChallengesInformation();
        } else if (layoutItemId == ActionBarItem.WatchVideo.getLabelId()) {
            showVideoAdError();
        } else if (layoutItemId == ActionBarItem.Mailbox.getLabelId()) {
            ((QuestComponent) getContext().getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY)).openMailbox();
        }
    }

    @Override
    public void onEvent(Object event) {
        // Routes by event family. Events of any other type are ignored.
        if (event instanceof RaceManager.Event) {
            onInventoryEvent((RaceManager.Event) event);
        } else if (event instanceof BonusTimerController.Event) {
            onChallengeEvent((BonusTimerController.Event) event);
        } else if (event instanceof LeaderboardEvents.Event) {
            onLeaderboardEvent((LeaderboardEvents.Event) event);
        }
    }

    @Override
    public void onModelChanged(DataModel model, final Set<String> actions) {
        if (model instanceof VideoAdsModel) {

            // Reacts only when the changed properties include the ones registered in initialize.
            if (actions.contains("videoAdAvailable") || actions.contains("videoAd")) {
                Logger2.debug("VIDEO ADS - ControllerActionBar.notifyChanges there are changes in the model");
                updateVideoAds();
            }
        }
        else if(model instanceof QuestManager) {

            // Recounts both totals from the model itself instead of from the change set.
            if(actions.contains("promotions") || actions.contains("mailbox_read")) {
                QuestManager q = (QuestManager)model;
                int numMessages = q.getMessages().size();
                int unread = q.getUnreadCount();
                Logger2.debug("MAILBOX - ControllerActionBar.notifyChanges there are changes in the model: num of messages: " + numMessages);
                updateMailbox(numMessages, unread);
            }
        }
    }

    @Override
    public void onDeactivated(int layoutId) {
        super.onDeactivated(layoutId);
        // Stops the switch but keeps the labels' visibility. refreshItems starts the switch again.
        stopMilestoneSwitch(false);
    }


    @Override
    public void onRefresh(int layoutSlot, Object source) {
        super.onRefresh(layoutSlot, source);
        // Only the video item is re-evaluated on a plain refresh.
        updateVideoAds();
    }

    @Override
    public void onDataRefresh(int layoutSlot, Object source) {
        super.onDataRefresh(layoutSlot, source);
        // Races and mailbox are recomputed in full from their models.
        updateRaces(getModel().getModels().getRacesModel().getRaces().size());
        updateMailbox(mailboxModel.getMessages().size(), mailboxModel.getUnreadCount());
    }

    /**
     * The lobby is entered again, with its view, when a popup above it closes: the mailbox counts
     * are the model's now (those read in the mailbox no longer unread), which its observers,
     * stopped while the lobby was left, did not hear of.
     */
    @Override
    public void onEnter(int previousStateId, Object stateData) {
        super.onEnter(previousStateId, stateData);
        // updateMailbox writes through the view, so it is skipped when no view exists.
        if (getView() != null) {
            updateMailbox(mailboxModel.getMessages().size(), mailboxModel.getUnreadCount());
        }
    }

    /** The bar's view exists (before its builder lays the items out): the items are decided (refreshItems) for it. */
    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        refreshItems(previousStateId, stateData);
    }
}
