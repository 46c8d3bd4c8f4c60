/*
 * Shows challenge milestone rewards one at a time. Each incoming ChallengeMessage becomes a
 * PendingReward in a queue, and showNextReward fills the labels for it. The view's
 * animation-finished callback then releases the next reward. The rewardInProgress flag makes sure
 * only one reward is shown at a time, and queueLock guards the queue itself. For type-B challenges
 * it also builds the next-milestone objective text and enables play buttons that launch the
 * milestone game. The animation end, a button press and a game-thumbnail load each log the reward
 * source and count the milestone through completeRewardOnce; rewardClaimed is never cleared here,
 * so that happens once per controller.
 */
package unnamed;

import com.ixledor.gta.app.states.StateChallengesInformation;
import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

public class ChallengeRewardController extends BasePresenter<AppStateRouter, AppContext> implements ViewClickListener, EventListener<Event> {

    // private constants
    private static final String IMAGE_TWIST_SLOPE = " <image=twist_slope/>";

    /**
     * Tracking label for what ended a reward display; NONE is logged when the animation simply
     * finishes.
     */
    public enum RewardSource {
        NONE("None"),
        GAMEICON("Game Icon"),
        PLAYBUTTON("Play Button"),
        MILESTONE_OBJECTIVE("Milestone Objective");

        public final String label;

        RewardSource(String label) {
            this.label = label;
        }

        /**
         * Builds a new array on each call, in declaration order, so a caller can change it without
         * affecting others.
         */
        public static RewardSource[] allSources() {
            return new RewardSource[]{
                    RewardSource.NONE,
                    RewardSource.GAMEICON,
                    RewardSource.PLAYBUTTON,
                    RewardSource.MILESTONE_OBJECTIVE
            };
        }

        @Override
        public String toString() {
            // Returns the human-readable label, so tracking and log text show it rather than the
            // constant name.
            return label;
        }
    }

    // property keys
    public static final String PROPERTY_ANIM_FINISHED_CALLBACK = "anim_finished_callback";
    /**
     * showNextReward stores the PendingReward it just displayed on the view under this key, after
     * all labels are filled.
     */
    public static final String PROPERTY_TRIGGER_REWARD_INFO = "reward_info_visible";

    // ui element ids
    public static final int LABEL_CHALLENGE_REWARD_HEADER           = IdGenerator.nextId();
    public static final int LABEL_CHALLENGE_REWARD_VALUE            = IdGenerator.nextId();
    public static final int LABEL_CHALLENGE_NUMBER                  = IdGenerator.nextId();
    public static final int LABEL_NEXT_MILESTONE_TITLE              = IdGenerator.nextId();
    public static final int LABEL_TOTAL_COUNT                       = IdGenerator.nextId();
    public static final int LABEL_VIP_POINTS                        = IdGenerator.nextId();
    public static final int LABEL_FREESPINS                         = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_DURATION                  = IdGenerator.nextId();
    public static final int BUTTON_PLAY                             = IdGenerator.nextId();
    public static final int BUTTON_TITLE                            = IdGenerator.nextId();
    /**
     * Used by onLeave to queue a challenge-complete notice for the lobby.
     */
    public final ChallengeNotifier notifier;

    // members
    public final BonusState challengeManager;
    public final RewardEvents rewardEvents;
    public GameThumbsPresenter gameThumbs;

    // state
    public boolean rewardInProgress;
    /**
     * Newest ChallengeMessage received, set after enqueueReward; it drives tracking and completion
     * handling even while an older queued reward is still on screen.
     */
    public ChallengeMessage currentReward;
    /**
     * FIFO of rewards waiting to be shown; read and written only while holding queueLock.
     */
    public Queue<PendingReward> pendingRewards = new LinkedList<>();
    public final Object queueLock = new Object();
    /**
     * Milestone number last sent to tracking; starting at 0 means a message whose milestoneNumber
     * is 0 is never tracked, since 0 equals 0 and the branch is skipped.
     */
    public int lastMilestoneId = 0;
    public boolean rewardClaimed = false;
    /**
     * Set from the message, cleared by onChallengeComplete and read by onLeave.
     */
    public boolean challengeComplete;
    /**
     * Rebuilt by updateMilestoneText, null unless the active challenge is type B with a current
     * milestone; openMilestoneGame and refreshButtonState read its game.
     */
    public StateChallengesInformation.ChallengeMilestone milestoneInfo;
    public boolean isMilestoneReward;

    /**
     * Services are fetched from the router before the callback is installed. When events is false,
     * no bus subscription is made and rewards arrive only through direct enqueueReward calls.
     */
    public ChallengeRewardController(ViewState object, int viewSlot, AppStateRouter si, final Runnable onAnimFinished, boolean events) {
        super(object, viewSlot, si);
        notifier = si.services().notifier();
        rewardEvents = si.services().rewardEvents();
        challengeManager = si.services().getChallenges();
        LayoutContext view = getView();
        view.setProperty(PROPERTY_ANIM_FINISHED_CALLBACK, createRewardAnimCallback(this, onAnimFinished));

        if (events) {
            LifecycleBinder.bind(this, LifecycleBinder.Mode.EnterLeave).subscribe(new Subscription<>(appContext().getEventBus2(), this));
        }
    }

    /**
     * Order matters: resumeRewardQueue clears rewardInProgress and may at once show the next
     * queued reward, setting it true again. In that case onRewardAnimFinished skips the outer
     * callback and completion handling until the last queued reward has finished.
     */
    public static Runnable createRewardAnimCallback(final ChallengeRewardController controller, final Runnable onAnimFinished) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug("[Challenge Reward] - (done)");
                controller.resumeRewardQueue();
                controller.onRewardAnimFinished(onAnimFinished);
                controller.logRewardSource(RewardSource.NONE);
                controller.completeRewardOnce();
            }
        };
    }

    /**
     * Looks up the message's challenge, falling back to the active one, and defaults the type to
     * TypeA when neither gives a type.
     */
    public void enqueueReward(final ChallengeMessage message) {
        Challenge challenge = challengeManager.getChallengeById(message.challengeId);
        if (challenge == null) {
            challenge = challengeManager.getActiveChallenge();
        }

        PendingReward pendingReward = new PendingReward();
        pendingReward.reward = message.reward;
        pendingReward.isLast = message.completesChallenge;
        pendingReward.type = challenge != null && challenge.type != null ? challenge.type : Challenge.ChallengeType.TypeA;
        pendingReward.milestoneNumber = message.milestoneNumber;

        // Messages without a reward are logged and dropped, never queued.
        if (pendingReward.reward != null) {
            // The image preload runs asynchronously; queuing does not wait for it, and errors are
            // swallowed.
            RewardDownloader.preload(appContext(), pendingReward.reward.image, router().getConfig().imageVariant())
                    .setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            LoginApi.refresh(appContext());
                        }
                    })
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object object, String message) {
                            // failures are ignored
                        }
                    }).execute();

            synchronized (queueLock) {
                pendingRewards.add(pendingReward);
            }

            // Displays at once if nothing is showing; otherwise the reward waits for
            // resumeRewardQueue.
            showNextReward();
        } else {
            Logger.warn("[Challenge Reward] - received invalid message (missing reward)");
        }
    }

    /**
     * Runs only when no reward is on screen, so with several queued rewards this fires after the
     * last one.
     */
    public void onRewardAnimFinished(final Runnable onAnimFinished) {
        if (!rewardInProgress) {
            if (onAnimFinished != null) {
                onAnimFinished.run();
            }

            if (currentReward != null) {
                if (currentReward.completesChallenge) {
                    onChallengeComplete();
                }
            }
        }
    }

    /**
     * Increments the milestone count the first time any exit path calls it; later calls do
     * nothing.
     */
    public final void completeRewardOnce() {
        if (rewardClaimed == false) {
            challengeManager.incrementMilestoneCount();
            rewardClaimed = true;
        }
    }

    @Override
    public void onEvent(Event event) {
        // enqueueReward runs before setCurrentReward, so a reward shown immediately still sees the
        // previous currentReward.
        if (event instanceof ChallengeMessage) {
            final ChallengeMessage message = (ChallengeMessage) event;
            enqueueReward(message);
            setCurrentReward(message);
            rewardEvents.onMilestoneCompleted();
        }
    }

    /**
     * Returns null when the queue is empty.
     */
    public final PendingReward pollReward() {
        synchronized (queueLock) {
            return pendingRewards.poll();
        }
    }

    /**
     * Returns without any change if a reward is already showing or the queue is empty; otherwise
     * it marks one in progress and fills every reward label.
     */
    public final void showNextReward() {
        if (rewardInProgress == true) {
            return;
        }

        PendingReward pendingReward = pollReward();

        if (pendingReward == null) {
            return;
        }

        rewardInProgress = true;
        Reward reward  = pendingReward.reward;

        TextInputView labels = labels();
        TextInputView text = texts();
        BalanceFormatter moneyFormatter = appContext().getStatsCollector();

        // A twistsAmount of 0 shows "-"; any other value is formatted and followed by the twist
        // image tag.
        String moneyText = reward.twistsAmount != 0L ? String.format("%s <image=twist_slope/>", moneyFormatter.format(reward.twistsAmount, true)) : "-";
        labels.setText(LABEL_CHALLENGE_REWARD_VALUE, moneyText);

        // Numbers of 0 or below give an empty string, which also hides the label.
        String number = pendingReward.milestoneNumber > 0 ? String.valueOf(pendingReward.milestoneNumber) : "";
        text.setText(LABEL_CHALLENGE_NUMBER, number);
        text.setVisible(LABEL_CHALLENGE_NUMBER, !number.isEmpty());

        String vipText = reward.vipPointsAmount > 0 ? "<image=vip/> " + reward.vipPointsAmount : "";
        labels.setText(LABEL_VIP_POINTS, vipText);
        labels.setVisible(LABEL_VIP_POINTS, !vipText.isEmpty());

        String freeSpinsText = reward.freeSpinsAmount > 0 ? "<image=free_spins/> " + reward.freeSpinsAmount : "";
        labels.setText(LABEL_FREESPINS, freeSpinsText);
        labels.setVisible(LABEL_FREESPINS, !freeSpinsText.isEmpty());

        String boosterText = "";
        // The booster label is hidden when the duration is 0 or less, or when getBoosterImage
        // returns null.
        String boosterType = reward.boosterDurationMinutes > 0 ? BoosterUseCases.getBoosterImage(reward.boosterType) : null;

        if (boosterType != null) {
            boosterText = String.format("<image=%s/> %s", boosterType, BoosterUseCases.formatDuration(appContext().localization(),
                    reward.boosterDurationMinutes));
        }

        labels.setText(LABEL_BOOSTER_DURATION, boosterText);
        labels.setVisible(LABEL_BOOSTER_DURATION, !boosterText.isEmpty());

        Challenge challenge = challengeManager.getActiveChallenge();

        // Decided from the currently active challenge, not from the PendingReward's own type.
        isMilestoneReward = (challenge != null && challenge.currentMilestone != null && Challenge.ChallengeType.TypeB.equals(challenge.type));

        // updateMilestoneText must run first because refreshButtonState reads the milestoneInfo it
        // sets.
        updateMilestoneText(challenge);
        refreshButtonState();

        getView().setProperty(PROPERTY_TRIGGER_REWARD_INFO, pendingReward);
    }

    /**
     * Called from the animation callback to free the slot and show the next queued reward, if any.
     */
    public final void resumeRewardQueue() {
        rewardInProgress = false;
        showNextReward();
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        LayoutContext view = getView();
        view.setText(LABEL_CHALLENGE_REWARD_HEADER, localize("loc_challenges_completed_milestone"));
        view.setText(LABEL_CHALLENGE_NUMBER, "");
        view.setMarkup(LABEL_CHALLENGE_REWARD_VALUE, "");
        view.setMarkup(LABEL_VIP_POINTS, "");
        view.setMarkup(LABEL_FREESPINS, "");
        view.setMarkup(LABEL_BOOSTER_DURATION, "");
        view.setMarkup(LABEL_TOTAL_COUNT, "");
        view.setText(LABEL_NEXT_MILESTONE_TITLE, localize("loc_challenges_next_milestone"));
        view.setButton(BUTTON_PLAY, localize("loc_gta_promo_play_now").toUpperCase(), null);
        view.setButton(BUTTON_TITLE, "", null);
        // Buttons start disabled whenever a GAME state is on the stack; refreshButtonState later
        // sets their final state.
        setButtonsEnabled(!appContext().getStateMachine().containsStateId(AppStateRouter.StateType.GAME));

        buttons().setClickListener(this);

        // Chooses the in-game trigger source when the parent state is a game state.
        TriggerSource source = state() instanceof StateGameBase ? TriggerSource.ChallengesMilestoneReachedIngame : TriggerSource.ChallengesMilestoneReached;
        gameThumbs = new GameThumbsPresenter(state(), AppStateRouter.UiElementIds.GAME_THUMBS_SINGLE, router(), getView(), source, true, true);
        addChild(gameThumbs);
    }

    /**
     * A null message clears currentReward but leaves challengeComplete as it was.
     */
    public void setCurrentReward(final ChallengeMessage message) {
        currentReward = message;
        if (message != null) {
            challengeComplete = message.completesChallenge;
        }
    }

    public final void showMilestoneControls() {
        texts().setVisible(LABEL_NEXT_MILESTONE_TITLE, true);
        labels().setVisible(LABEL_TOTAL_COUNT, true);
        buttons().setVisible(BUTTON_PLAY, true);
        buttons().setVisible(BUTTON_TITLE, true);
    }

    /**
     * Buttons are disabled first so repeated taps cannot launch twice. If there is no milestone
     * game or no state machine, nothing else happens and the buttons stay disabled.
     */
    public final void openMilestoneGame() {
        setButtonsEnabled(false);

        GameConfig game = milestoneInfo != null ? milestoneInfo.game : null;
        StateMachine machine = null;

        if (game != null && (machine = appContext().getStateMachine()) != null) {
            ViewState current = machine.getCurrentState();
            GameRound round = ((GameHost) component(GameHost.COMPONENT_KEY)).round();

            // Inside a game, the race is launched from the current state. Otherwise the stack is
            // popped by category and a GameUpdateEvent is dispatched instead.
            if (current instanceof StateGTAGame) {
                round.setTriggeredFrom(TriggerSource.ChallengesMilestoneReachedIngame);
                ((StateGTAGame) current).launchRace(GameLaunchMessage.withCount(game.getId()), null);
                refreshButtonState();
            } else {
                machine.popStateToCategory(-1001, StateMachine.POP_TYPE_FIRST_EQUAL, null);
                round.setTriggeredFrom(TriggerSource.ChallengesMilestoneReached);
                machine.dispatchEvent(GameUpdateEvent.of(game.getId()));
            }
        }
    }

    @Override
    public void onValue(int buttonId) {
        if (buttonId == BUTTON_PLAY || buttonId == BUTTON_TITLE) {
            if (isMilestoneReward) {
                if (buttonId == BUTTON_PLAY) {
                    logRewardSource(RewardSource.PLAYBUTTON);
                } else {
                    logRewardSource(RewardSource.MILESTONE_OBJECTIVE);
                }
                completeRewardOnce();
                openMilestoneGame();
            }
        }
    }

    /**
     * Sends tracking only when currentReward carries tracking data and its milestone differs from
     * the last one sent. For example, if the animation end and a button press both report
     * milestone 3, only the first source is recorded. The completion event is sent only together
     * with a milestone event.
     */
    public final void logRewardSource(RewardSource rewardSource) {
        UserPropertyTracker uspTracker = appContext().tracker();

        if (currentReward != null && currentReward.trackingData != null) {
            if (currentReward.milestoneNumber != lastMilestoneId) {
                lastMilestoneId = currentReward.milestoneNumber;
                uspTracker.notifyListeners(TrackingEvent.Events.challengeMilestone(currentReward.milestoneNumber,
                        String.valueOf(currentReward.challengeId),
                        currentReward.trackingData, rewardSource));

                if (currentReward.completesChallenge == true) {
                    uspTracker.notifyListeners(TrackingEvent.Events.challengeCompleted(currentReward.milestoneNumber,
                            String.valueOf(currentReward.challengeId),
                            currentReward.trackingData));
                }
            }
        }
    }

    @Override
    public void onLeave(int newState) {
        super.onLeave(newState);

        if (challengeComplete) {
            notifier.show(ChallengeNotifier.NotificationType.CHALLENGE_COMPLETE, ChallengeNotifier.QueueTarget.LOBBY);
        }
    }

    @Override
    public void onPostCreateView(int newState, Object arg) {
        super.onPostCreateView(newState, arg);

        // The claim callback is wrapped in a CancellableRunnable tied to this controller and
        // reports GAMEICON as the source.
        gameThumbs.load(new CancellableRunnable(this, new Runnable() {
            @Override
            public void run() {
                logRewardSource(RewardSource.GAMEICON);
                completeRewardOnce();
            }
        }), null, null);
    }

    /**
     * Clears challengeComplete so onLeave shows no notice, reloads challenges, and shows the
     * milestone controls if the new active challenge is type B.
     */
    public void onChallengeComplete() {
        Logger.debug("[Challenge Reward] -\u00a0challenge complete");
        challengeComplete = false;
        router().reloadChallenges();
        Challenge challenge = router().services().getChallenges().getActiveChallenge();
        boolean milestone = challenge != null && challenge.type == Challenge.ChallengeType.TypeB;

        if (milestone) {
            showMilestoneControls();
        }
    }

    /**
     * Enables the buttons only for a milestone reward currently on screen. Inside a game, the
     * session must allow closing and the milestone game must be a real id different from the
     * current one: milestone game 42 with current game 42 gives disabled, with current game 7
     * enabled. Outside a game, any milestone id above 0 enables them.
     */
    public synchronized void refreshButtonState() {
        boolean enabled = false;

        if (isMilestoneReward && rewardInProgress) {
            StateMachine machine = appContext().getStateMachine();
            if (machine != null) {
                StateGameBase game = (StateGameBase) machine.findStateInStack(AppStateRouter.StateType.GAME);
                GameConfig milestone = milestoneInfo != null ? milestoneInfo.game : null;

                // -1 stands for no game on both sides, which the > 0 test rejects.
                int milestoneGameId = milestone != null ? milestone.getId() : -1;

                if (game != null) {
                    GameConfig currentGame = router().services().games().getCurrentGame();
                    int currentGameId = currentGame != null ? currentGame.getId() : -1;
                    AbstractSlotGame session = game.getSession();
                    boolean mayCloseGame = session != null && session.mayCloseGame();
                    enabled = mayCloseGame && (milestoneGameId > 0 && milestoneGameId != currentGameId);
                } else if (milestoneGameId > 0) {
                    enabled = true;
                }

                gameThumbs.refresh();
            }
        }

        setButtonsEnabled(enabled);
    }

    public final void setButtonsEnabled(boolean enabled) {
        buttons().setEnabled(BUTTON_TITLE, enabled);
        buttons().setEnabled(BUTTON_PLAY, enabled);
    }

    /**
     * Only type-B challenges with a current milestone produce text; anything else clears
     * milestoneInfo and empties the label.
     */
    public final void updateMilestoneText(Challenge challenge) {
        String text = "";

        Challenge.ChallengeType challengeType = challenge != null ? challenge.type : null;
        Challenge.ChallengeReward reward    = challenge != null ? challenge.currentMilestone : null;

        if (reward != null && Challenge.ChallengeType.TypeB.equals(challengeType)) {
            GameHost host = (GameHost) component(GameHost.COMPONENT_KEY);
            GameCollection collection = host.collection();
            GameConfig game = null;

            // Only the first listed game id is used.
            if (reward.gameIds != null && !reward.gameIds.isEmpty()) {
                game = collection.getGameById(reward.gameIds.get(0));
            }

            // The remaining amount passed on is target minus progress; for example, a target of
            // 100 with progress 30 gives 70.
            long goal = reward.target;

            milestoneInfo = new StateChallengesInformation.ChallengeMilestone(reward.order, 0, reward.goalType, reward.condition, goal,
                    goal - reward.progress, game, reward.reward);
            gameThumbs.setGameIds(milestoneInfo.game != null ? Collections.singletonList(milestoneInfo.game.getId()) : Collections.<Integer>emptyList());

            text = buildRewardText(appContext(), milestoneInfo);
        } else {
            milestoneInfo = null;
        }

        labels().setText(LABEL_TOTAL_COUNT, text);
    }

    /**
     * Maps the four objectives to translation keys; any other or a null objective returns an empty
     * string. Twist objectives get the twist image after the formatted total, which replaces
     * $total_count, and the game name, or "-" without a game, follows on a second line.
     */
    public static String buildRewardText(AppContext context, StateChallengesInformation.ChallengeMilestone milestone) {
        String translation = null;
        Challenge.ChallengeObjective objective = milestone.ruleSet;
        if (objective != null) {
            switch (objective) {
                case SpinXTimes:
                    translation = "loc_challenges_spin_x_times_v3";
                    break;
                case WinXTimes:
                    translation = "loc_challenges_win_x_times_v3";
                    break;
                case StakeXTwists:
                    translation = "loc_challenges_stake_x_twists_v3";
                    break;
                case WinXTwists:
                    translation = "loc_challenges_win_x_twists_v3";
                    break;
            }
        }
        if (translation != null) {
            boolean showTwists = milestone.ruleSet == Challenge.ChallengeObjective.StakeXTwists || milestone.ruleSet == Challenge.ChallengeObjective.WinXTwists;
            GameConfig game = milestone.game;
            String name = game != null ? game.getName() : "-";
            String value = context.getStatsCollector().format(milestone.totalTime, false);
            final String total = showTwists ? value + IMAGE_TWIST_SLOPE : value;

            String substitute = "<linkColor>" + name + "</linkColor>";
            return context.localization().translate(translation, new Hashtable<String, String>() {{
                put("$total_count", total);
            }}) + "\n" + substitute;
        } else {
            return "";
        }
    }

    /**
     * One queued reward with the milestone number and challenge type captured when it was
     * enqueued.
     */
    public static class PendingReward {
        public Reward reward;
        public boolean isLast;
        public Challenge.ChallengeType type;
        public int milestoneNumber;
    }

    public AppContext appContext() {
        return getContext();
    }

    public AppStateRouter router() {
        return getModel();
    }

    public ViewState state() {
        return parent;
    }

    public TextInputView labels() {
        return getLabelView();
    }

    /**
     * Returns the same label view as labels().
     */
    public TextInputView texts() {
        return getLabelView();
    }

    public ButtonPanel buttons() {
        return getButtons();
    }

    /**
     * Returns a raw registry entry; callers cast it to GameHost, which throws if a different type
     * is registered.
     */
    public Object component(int key) {
        return getContext().getComponentRegistry().getComponent(key);
    }

    public String localize(String key) {
        return getContext().getLocalizer().localize(key);
    }

    /** Re-reads whether the milestone buttons may be used, e.g. after the game session changed. */

}
