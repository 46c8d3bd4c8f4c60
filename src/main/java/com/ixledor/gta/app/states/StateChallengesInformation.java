/*
 * Drives a popup that shows the active challenge's milestones, its remaining time, the games that
 * take part and a rules button. After the view is created, refreshMilestones starts an asset or
 * jackpot loader, and that loader's finalizer calls applyChallenges to build the
 * ChallengeMilestone array and bind it to the list. Later calls, and MilestoneProgress events,
 * change milestone status and timeLeft in place. The milestones and milestoneList fields are
 * shared between lifecycle methods, event callbacks and loader finalizers, so access to them is
 * guarded by lock. The static minRemainingMillis only ever falls between constructor resets.
 */
package com.ixledor.gta.app.states;

import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.usecases.SocialBackendUseCases;
import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.Hashtable;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.BaseRecord;
import unnamed.BonusState;
import unnamed.Challenge;
import unnamed.ChallengeEvents;
import unnamed.ChallengeMilestonePresenter;
import unnamed.DialogFactory;
import unnamed.EventHandlers;
import unnamed.EventListener;
import unnamed.GameCollection;
import unnamed.GameConfig;
import unnamed.GameHelpers;
import unnamed.GameHost;
import unnamed.GameLaunchMessage;
import unnamed.GameRound;
import unnamed.GameUpdateEvent;
import unnamed.IdGenerator;
import unnamed.ItemAdapter;
import unnamed.JackpotImageLoader;
import unnamed.LayoutContext;
import unnamed.StateManager;
import unnamed.ListModel;
import unnamed.BusyCallback;
import unnamed.RequestLifecycleListener;
import unnamed.EventSubscription;
import unnamed.GameThumbsPresenter;
import unnamed.Pair;
import unnamed.BackendRequest;
import unnamed.AsyncExecutors;
import unnamed.StateBoundCallback;
import unnamed.StatsRecord;
import unnamed.StringUtils;
import unnamed.SuccessCallback;
import unnamed.TriggerSource;
import unnamed.ViewState;

/**
 * Gets challenge events through onEvent because the constructor subscribes it to the session's
 * challenge event source.
 */
public class StateChallengesInformation extends StatePopupBase<AppStateRouter, AppContext> implements EventListener<ChallengeEvents.Event> {
    public static final String PROPERTY_NO_CHALLENGE = "no_challenge_found";
    public static final String PROPERTY_MILESTONES_LIST_UPDATED = "propertyMilestonesListUpdated";
    public static final String PROPERTY_GAME_THUMBS_LAYOUT = "property_game_thumbs_layout";
    /**
     * Key passed to getRequestTag, so the state is shown as busy while the rules translation
     * request runs.
     */
    private static final int OPERATION_FETCH_RULES = IdGenerator.nextId();

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_TIME_REMAINING_HEADER = IdGenerator.nextId();
    public static final int LABEL_TIME_REMAINING_VALUE = IdGenerator.nextId();
    public static final int LABEL_NO_CHALLENGE = IdGenerator.nextId();
    public static final int BUTTON_RULES = IdGenerator.nextId();
    public static final int LABEL_PARTICIPATING_GAMES = IdGenerator.nextId();
    public static final int LIST_MILESTONES = IdGenerator.nextId();

    public GameThumbsPresenter gameThumbs;

    /**
     * Guards milestones and milestoneList, which are read and replaced by lifecycle methods, event
     * handlers and the loader finalizer that may run later.
     */
    public final Object lock = new Object();
    /**
     * Static, so every instance shares it. The constructor resets it to Long.MAX_VALUE, and
     * updateTimeRemaining only lowers it.
     */
    public static long minRemainingMillis;
    /**
     * Read once, when the field is initialised; onValue fetches the bonus state again instead of
     * using this field.
     */
    public BonusState challengeProvider = getGameContext().getModelsProvider().getBonusState();
    public ItemAdapter milestoneList = new ItemAdapter(LIST_MILESTONES, this) {
        @Override
        public StateManager createItemPresenter(LayoutContext itemView, Object item, int index) {
            if (item instanceof ChallengeMilestone) {
                return new ChallengeMilestonePresenter(StateChallengesInformation.this, itemView, getGameContext(), (ChallengeMilestone) item);
            }
            return null;
        }
    };

    /**
     * Null means the list has not been built yet; refreshMilestones uses this to choose between
     * first-time loading and updating in place. onLeave and onPostCreateView set it back to null.
     */
    public ChallengeMilestone[] milestones;

    public StateChallengesInformation(int id, int type, AppContext context, boolean fullscreen, AppStateRouter parent) {
        super(id, type, context, fullscreen, parent);
        // Resetting the shared minimum lets the first TimeRemaining value after construction
        // always update the label.
        minRemainingMillis = Long.MAX_VALUE;

        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
                .register(new EventSubscription<>(getController().getSessionStarter().getChallengeEventSource(), this));
    }

    @Override
    public void handleMessage(BaseRecord msg) {
        super.handleMessage(msg);
        if (msg instanceof GameLaunchMessage) {
            final GameLaunchMessage evt = (GameLaunchMessage) msg;
            final StateMachine router = getStateMachine();

            // Disables every milestone presenter's buttons first, so a second launch can't be
            // started while this one is handled; this is skipped if onRemove has already cleared
            // the adapter.
            if (evt.enabled) {
                synchronized (lock) {
                    if (milestoneList != null) {
                        for (Object item : milestoneList.getChildren2()) {
                            if (item instanceof ChallengeMilestonePresenter) {
                                ((ChallengeMilestonePresenter) item).setButtonsEnabled(false);
                            }
                        }
                    }
                }

                sendEvent(msg);

                // The current game is read only when the router holds a GAME state; otherwise the
                // id is -1, so any count other than -1 leads to a launch.
                GameConfig currentGame = router.containsStateId(AppStateRouter.StateType.GAME) ? getGameContext().getModelsProvider().getSelectedGame().getCurrentGame() : null;
                int currentGameId = currentGame != null ? currentGame.getGameId() : -1;
                // If the requested game is already the current one, nothing is launched.
                if (currentGameId != evt.count) {
                    ViewState currentView = getStateMachine().getCurrentState();
                    GameRound models = ((GameHost) getComponent(GameHost.COMPONENT_KEY)).getModelsCache();
                    // The trigger source is stored on the models cache before launching. Inside a
                    // game view the race is launched directly; otherwise the router gets a
                    // GameUpdateEvent.
                    if (currentView instanceof StateGTAGame) {
                        models.setTriggeredFrom(TriggerSource.ChallengesIngame);
                        ((StateGTAGame) currentView).launchRace(GameLaunchMessage.withCount(evt.count), null);
                    } else {
                        models.setTriggeredFrom(TriggerSource.Challenges);
                        router.dispatchEvent(GameUpdateEvent.of(evt.count));
                    }
                }
            }
        }
    }

    /**
     * Builds the list on the first call, or updates statuses once the milestones are on screen.
     * The rules button is updated in both cases.
     */
    public final void refreshMilestones() {
        updateRulesButton();

        Challenge activeChallenge = challengeProvider.getActiveChallenge();
        synchronized (lock) {
            if (milestones == null) {
                // Nothing is loaded when there is no active challenge or its milestone list is
                // empty.
                if (activeChallenge != null && activeChallenge.milestones != null && activeChallenge.milestones.size() != 0) {
                    final Challenge challenge = activeChallenge;
                    // First time initialization (we have a challenge, but milestones
                    // have not yet been rendered)
                    Runnable finalizer = new Runnable() {
                        @Override
                        public void run() {
                            applyChallenges(challenge);
                        }
                    };

                    // TypeB challenges load game assets; every other type loads jackpot data for
                    // the same game ids. Both end by calling applyChallenges.
                    if (challenge.type == Challenge.ChallengeType.TypeB) {
                        JackpotImageLoader.createGameAssetsLoader(getController(), challenge.gameIds)
                                .setFinalizer(finalizer)
                                .start();
                    } else {
                        JackpotImageLoader.createJackpotLoaderForGames(getController(), challenge.gameIds)
                                .setFinalizer(finalizer)
                                .start();
                    }
                }
                return;
            }

            // Milestones went onscreen, we'll update the completed milestones...
            if (activeChallenge == null) {
                return;
            }

            // An update in place: each milestone that was ACTIVE becomes COMPLETED, and the one
            // whose challengeId matches the current order becomes ACTIVE. Because the first branch
            // wins, a milestone that is already ACTIVE is marked COMPLETED even if it still
            // matches.
            Challenge.ChallengeReward currentMilestone = activeChallenge.currentMilestone;
            int activeIndex = currentMilestone != null ? currentMilestone.order : -1;
            for (ChallengeMilestone milestone : milestones) {
                if (milestone.status == ChallengeMilestone.MILESTONE_STATUS_ACTIVE) {
                    milestone.status = ChallengeMilestone.MILESTONE_STATUS_COMPLETED;
                } else if (milestone.challengeId == activeIndex) {
                    if (activeChallenge.currentMilestone != null) {
                        milestone.status = ChallengeMilestone.MILESTONE_STATUS_ACTIVE;
                        // Example: totalTime 10 and progress 3 give timeLeft 7.
                        milestone.timeLeft = milestone.totalTime - activeChallenge.currentMilestone.progress;
                    }
                }
            }

            getStateManager().getView().setProperty(PROPERTY_MILESTONES_LIST_UPDATED, null);
            // The list selection is the current order minus one, or the last index when there is
            // no current milestone. Example: order 3 selects 2; no current milestone with 5
            // milestones selects 4.
            getStateManager().getListModel().setItemInt(LIST_MILESTONES, ((activeChallenge.currentMilestone != null) ? activeChallenge.currentMilestone.order : activeChallenge.milestones.size()) - 1);
            milestoneList.bindArray(getStateManager().getListModel(), milestones);
        }
    }

    /**
     * Checks the user's language table first, then the English one, and returns null when neither
     * has the key; either table may be null.
     */
    public final String lookupLocalized(String k, Hashtable<String, String> localized, Hashtable<String, String> english) {
        if (localized != null && localized.containsKey(k)) {
            return localized.get(k);
        }
        if (english != null && english.containsKey(k)) {
            return english.get(k);
        }
        return null;
    }

    public final void applyChallenges(Challenge challenge) {
        synchronized (lock) {
            // Replaces the array on each call, so presenters bound earlier hold the old objects
            // until bindArray runs below.
            milestones = new ChallengeMilestone[challenge.milestones.size()];

            Challenge.ChallengeReward activeReward = challenge.currentMilestone;
            int activeIndex = activeReward != null ? activeReward.order : -1;
            GameCollection gms = ((GameHost) getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
            for (int index = 0; index < challenge.milestones.size(); ++index) {
                int milestoneStatus;
                GameConfig milestoneGame = null;

                Challenge.ChallengeReward rw = challenge.milestones.get(index);
                // Reaching the target comes before the active check, so a current milestone with
                // progress 10 of target 10 is shown as COMPLETED.
                if (rw.progress >= rw.target) {
                    // Completed challenges
                    milestoneStatus = ChallengeMilestone.MILESTONE_STATUS_COMPLETED;
                } else if (rw.order == activeIndex) {
                    // Active milestone
                    milestoneStatus = ChallengeMilestone.MILESTONE_STATUS_ACTIVE;
                } else {
                    // Future milestones
                    milestoneStatus = ChallengeMilestone.MILESTONE_STATUS_UPCOMING;
                }

                // Only TypeB milestones with at least one game id get a game, looked up from the
                // first id; all others keep null.
                if (challenge.type == Challenge.ChallengeType.TypeB && rw.gameIds.size() > 0) {
                    milestoneGame = gms.getGameById(rw.gameIds.get(0));
                }

                // Arguments are stored as challengeId=order, ruleSet=goalType, reward=condition,
                // totalTime=target, timeLeft=target-progress and elapsed=rw.reward. Example:
                // target 10 and progress 4 store timeLeft 6.
                milestones[index] = new ChallengeMilestone(
                        rw.order,
                        milestoneStatus,
                        rw.goalType,
                        rw.condition,
                        rw.target,
                        rw.target - rw.progress,
                        milestoneGame,
                        rw.reward
                );
            }

            StateManager manager = getStateManager();
            LayoutContext itemView = (manager != null) ? manager.getView() : null;
            ListModel itemModel = (manager != null) ? manager.getListModel() : null;
            // Binding needs a view, a list model and an adapter. If onRemove has already nulled
            // the adapter, a late finalizer only builds the array.
            if (itemView != null && itemModel != null && milestoneList != null) {
                milestoneList.bindArray(itemModel, milestones);
                itemView.setProperty(PROPERTY_MILESTONES_LIST_UPDATED, null);
                // Uses the same selection rule as refreshMilestones.
                itemModel.setItemInt(LIST_MILESTONES, ((activeReward != null) ? activeReward.order : challenge.milestones.size()) - 1);

                // Participating games are filled in only for TypeA challenges, and only when the
                // list was bound.
                if (challenge.type == Challenge.ChallengeType.TypeA) {
                    updateParticipants(challenge);
                }
            }
        }
    }

    /**
     * Does nothing when the host has no model filter. gameThumbs must already exist; it is
     * assigned only in dispatchCommand.
     */
    public final void updateParticipants(Challenge challenge) {
        GameCollection mdls = ((GameHost) getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
        if (mdls == null) {
            return;
        }

        List<Integer> gameIds = challenge.gameIds;
        gameThumbs.setGameIds(gameIds);
        int numberOfGames = gameIds.size();
        // Example: three game ids give the localised heading in upper case followed by " (3)".
        getStateManager().getLabelView().setText(LABEL_PARTICIPATING_GAMES, localize("loc_leaderboard_playable_slots").toUpperCase() + " (" + numberOfGames + ")");
    }

    /**
     * Acts only when the provider reports no active challenge; the parameter shadows the field of
     * the same name.
     */
    public final void onChallengeCleared(Challenge challengeProvider) {
        if (challengeProvider == null) {
            updateRulesButton();
            // Zero is below any positive minimum, so the label shows the formatted zero value
            // unless the minimum is already zero or lower.
            updateTimeRemaining(0);
        }
    }

    /**
     * Updates only on a new minimum, so a later, larger value never moves the label back up.
     * Example: 5000 and then 7000 leave the label at 5000.
     */
    public final void updateTimeRemaining(long left) {
        if (left < minRemainingMillis) {
            minRemainingMillis = left;
            String timeRemainingStr = GameHelpers.formatSecondsCoarse(left, localize("loc_day").toUpperCase(), localize("loc_days").toUpperCase(), false);
            getStateManager().getLabelView().setText(LABEL_TIME_REMAINING_VALUE, timeRemainingStr);
        }
    }


    // challenge event handling
    @Override
    public void onEvent(ChallengeEvents.Event evt) {
        // Handles three kinds of event; any other ChallengeEvents event is ignored.
        if (evt instanceof ChallengeEvents.TimeRemaining) {
            ChallengeEvents.TimeRemaining tme = (ChallengeEvents.TimeRemaining) evt;
            updateTimeRemaining(tme.remaining);
        } else if (evt instanceof ChallengeEvents.MilestoneProgress) {
            updateMilestoneProgress();
        } else if (evt instanceof ChallengeEvents.ChallengeEnded || evt instanceof ChallengeEvents.ChallengeRemoved) {
            // Asks the provider again, so the state is cleared only if the challenge is really
            // gone.
            onChallengeCleared(challengeProvider.getActiveChallenge());
        }
    }

    public final void updateMilestoneProgress() {
        updateRulesButton();

        Challenge activeChallenge = challengeProvider.getActiveChallenge();
        // Without a current milestone there is no progress to show.
        if (activeChallenge == null || activeChallenge.currentMilestone == null) {
            return;
        }

        int challengeId = activeChallenge.currentMilestone.order;
        synchronized (lock) {
            if (milestones == null || milestoneList == null) {
                return;
            }

            ChallengeMilestone milestone = null;
            int index = 0;
            // Linear search for the milestone matching the current order. The index it finds is
            // also used to reach the adapter child, so children must be in the same order as the
            // array.
            for (; index < milestones.length; ++index) {
                if (milestones[index].challengeId == challengeId) {
                    milestone = milestones[index];
                    break;
                }
            }
            if (milestone == null) {
                return;
            }

            // timeLeft is recalculated before the branch, so both paths show fresh progress.
            milestone.timeLeft = milestone.totalTime - activeChallenge.currentMilestone.progress;
            // If the matching milestone is already ACTIVE, only its labels are redrawn. Otherwise
            // the active milestone has changed and refreshMilestones updates all statuses; it
            // takes lock again, which Java's reentrant monitors allow.
            if (milestone.status == ChallengeMilestone.MILESTONE_STATUS_ACTIVE) {
                ((ChallengeMilestonePresenter) milestoneList.getChildren2().get(index)).updateLabels();
            } else {
                refreshMilestones();
            }
        }
    }

    public final void showChallengeRules(Challenge.ChallengeObjective rulesSet) {
        // The translation key is built from the objective's toString.
        final String k = "challengeRules_V3_" + rulesSet.toString();
        String url = SocialBackendUseCases.buildTranslationKey(getController().getSessionInfo().getLanguage(), "en", k, null, null);
        // Asks for the user's language with English as the fallback. The busy tag keeps the state
        // busy until the callback runs.
        SocialBackendUseCases.loadTranslations(getController(), url, new BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>>() {
            @Override
            public void onResult(int errorCode, Hashtable<String, Hashtable<String, String>> localizedStrings, Object _rateLimitation, String _errorData) {
                // Any other code, or a key missing from both tables, falls through to the error
                // dialog.
                if (errorCode == NetworkCallContext.HTTP_OK) {
                    Hashtable<String, String> localized = localizedStrings.get(getController().getSessionInfo().getLanguage());
                    Hashtable<String, String> english = localizedStrings.get("en");

                    String rules = lookupLocalized(k, localized, english);

                    Pair payload = new Pair<>("", rules);
                    // The first element is the non-null empty string, so this check really passes
                    // only when rules is non-null.
                    if (payload.first != null && payload.second != null) {
                        getController().getStateHolder().push(AppStateRouter.StateType.GENERIC_WEBVIEW_POPUP, payload);
                        return;
                    }
                }

                String fstring = localize("loc_error_could_not_download_challenge_rules") + StringUtils.describe(StateGenericWebviewPopup.class, " (#") + ")";
                DialogFactory.newDialog()
                        .setMessage(fstring)
                        .setTitle(localize("loc_error"))
                        .setButton(localize("loc_ok"), -1)
                        .show();
            }
        }, getRequestTag(OPERATION_FETCH_RULES));
    }

    /**
     * The button shows only while there is an active challenge with a current milestone.
     */
    public final void updateRulesButton() {
        Challenge activeChallenge = challengeProvider.getActiveChallenge();
        boolean visible = activeChallenge != null && activeChallenge.currentMilestone != null;
        getStateManager().getButtons().setVisible(BUTTON_RULES, visible);
    }

    @Override
    public void onValue(int widget) {
        if (widget == BUTTON_RULES) {
            // The bonus state is fetched again and null-checked here, unlike challengeProvider.
            BonusState bonuses = getGameContext().getModelsProvider().getBonusState();
            if (bonuses != null) {
                Challenge activeChallenge = bonuses.getActiveChallenge();
                if (activeChallenge != null && activeChallenge.currentMilestone != null) {
                    // TypeB challenges always show the rules for the Unknown objective. Other
                    // types use the ruleSet of the milestone matching the current order, and show
                    // nothing if milestones have not been built.
                    if (activeChallenge.type == Challenge.ChallengeType.TypeB) {
                        showChallengeRules(Challenge.ChallengeObjective.Unknown);
                    } else {
                        if (milestones != null) {
                            for (ChallengeMilestone milestone : milestones) {
                                if (milestone.challengeId == activeChallenge.currentMilestone.order) {
                                    showChallengeRules(milestone.ruleSet);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            super.onValue(widget);
        }
    }

    @Override
    public void dispatchCommand(LayoutContext cmd) {
        // Sets the static labels, then attaches the milestone adapter and creates the game thumbs
        // presenter.
        super.dispatchCommand(cmd);
        cmd.setLabel(LABEL_TITLE, localize("loc_challenges_title"));
        cmd.setLabel(LABEL_TIME_REMAINING_HEADER, localize("loc_challenges_time_remaining_header").toUpperCase());
        cmd.setLabel(LABEL_TIME_REMAINING_VALUE, "");
        cmd.setLabel(LABEL_PARTICIPATING_GAMES, localize("loc_challenges_playable_slots").toUpperCase());
        cmd.setLabel(LABEL_NO_CHALLENGE, localize("loc_challenges_not_active"));
        // The no-challenge label starts hidden; onPostCreateView reports the no-challenge case
        // through PROPERTY_NO_CHALLENGE instead.
        getStateManager().getLabelView().setVisible(LABEL_NO_CHALLENGE, false);
        cmd.setToggle(LIST_MILESTONES, false, null);

        // The adapter is added as a child before it is set as the list's item source.
        addChild(milestoneList);
        cmd.getListModel().setItemAt(LIST_MILESTONES, milestoneList);
        cmd.setButton(BUTTON_RULES, localize("loc_challenges_rules").toUpperCase(), null);
        cmd.getListView().onAttach(this);

        // The trigger source is fixed when the thumbs presenter is created, based on whether the
        // current state is a game view.
        TriggerSource tbp = getStateMachine().getCurrentState() instanceof StateGTAGame ? TriggerSource.ChallengesIngame : TriggerSource.Challenges;
        gameThumbs = new GameThumbsPresenter(this, AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL, getGameContext(), getStateManager().getView(), tbp, true, true);
        attachChild(gameThumbs);
    }

    @Override
    public void onEnter(int id, Object data) {
        super.onEnter(id, data);
        // gameThumbs is assigned only in dispatchCommand, so it must have run before this. The
        // callback is tied to this state and sends the loaded layout to the view as a property.
        gameThumbs.load(null, new StateBoundCallback<LayoutContext>(this, new SuccessCallback<LayoutContext>() {
            @Override
            public void onSuccess(LayoutContext _layout) {
                getStateManager().getView().setProperty(PROPERTY_GAME_THUMBS_LAYOUT, _layout);
            }
        }), null);

        // Initially, hide the rules button...
        getStateManager().getButtons().setVisible(BUTTON_RULES, false);

        // Starts the session's challenge task on the default executor.
        AsyncChain.executeVia(AsyncExecutors.DEFAULT, getController().getSessionStarter().getChallengeTask()).start();
    }

    @Override
    public void onLeave(int id) {
        super.onLeave(id);
        synchronized (lock) {
            // Clearing the milestones makes the next refresh rebuild the list instead of updating
            // stale objects.
            milestones = null;
        }
    }

    @Override
    public void onPostCreateView(int id, Object data) {
        // Clears any earlier milestones, publishes whether a challenge exists, and starts the
        // first-time load only when one does.
        super.onPostCreateView(id, data);
        synchronized (lock) {
            milestones = null;
        }

        boolean noChallenge = challengeProvider.getActiveChallenge() == null;
        getStateManager().getView().setProperty(PROPERTY_NO_CHALLENGE, noChallenge);
        if (noChallenge) {
            return;
        }

        refreshMilestones();
    }

    @Override
    public void onRemove(int id) {
        super.onRemove(id);
        synchronized (lock) {
            // After this, the adapter is gone; handleMessage, applyChallenges and
            // updateMilestoneProgress check for null before using it.
            milestoneList = null;
        }
    }

    /**
     * One row of the milestone list. Only status, timeLeft and game can change; refreshMilestones
     * and updateMilestoneProgress change status and timeLeft in place.
     */
    public static class ChallengeMilestone {
        /**
         * Status values used by applyChallenges and refreshMilestones: 0 active, 1 completed, 2
         * upcoming.
         */
        public static final int MILESTONE_STATUS_ACTIVE = 0;
        public static final int MILESTONE_STATUS_COMPLETED = 1;
        public static final int MILESTONE_STATUS_UPCOMING = 2;

        public int status;

        public final Challenge.ChallengeObjective ruleSet;
        public final StatsRecord reward;

        /**
         * applyChallenges fills this from the reward target, and progress is measured against it.
         */
        public final long totalTime;
        /**
         * Recalculated as totalTime minus current progress whenever progress events arrive.
         */
        public long timeLeft;
        public final int challengeId;
        public GameConfig game;
        public final long elapsed;

        /**
         * Arguments are stored in the order given; applyChallenges shows which reward values feed
         * each one.
         */
        public ChallengeMilestone(int id2, int status, Challenge.ChallengeObjective rules, StatsRecord key, long timeTotal, long timeLeft, GameConfig activeGame, long currentProgress) {
            this.challengeId = id2;
            this.status = status;
            this.ruleSet = rules;
            this.reward = key;
            this.totalTime = timeTotal;
            this.timeLeft = timeLeft;
            this.game = activeGame;
            this.elapsed = currentProgress;
        }
    }

    /** The owning router, as the challenge screens' presenters get it. */
    public AppStateRouter getGameContext() {
        return getOwner();
    }

    /** A busy callback for one request: the state is busy while it runs. */
    public RequestLifecycleListener getRequestTag(final Object key) {
        // The listener is built from createBusyListener with the given key.
        return createBusyListener(key).asRequestCallback();
    }
}
