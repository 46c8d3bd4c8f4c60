package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the player's session services; follows the state machine's events. It carries the
 * session's event bus and the active challenge's events, which getChallengeTask posts.
 * The player's challenges come over the mobilecore socket: the at-play query of ChallengesV2 (the
 * query the cheats' send button makes) is answered by an AtPlayQueryResponseMessage holding them,
 * which go into the challenges model; the socket's challenge user update, refresh and end ask
 * for them again.
 */
public class SessionStarter implements DownloadListener, EventListener<SocketMessage> {
    public final AppContext context;
    public final ObserverList<ChallengeEvents.Event> challengeEvents = new ObserverList<>();
    /** The user bar's events of the active challenge: its update after each fetch. */
    public final ChallengeController challengeController = new ChallengeController();

    public SessionStarter(AppContext context) {
        this.context = context;
    }

    public void start() {
        context.getEventBus2().subscribe(this);
        fetchChallenges();
    }

    @Override
    public void onResult(BaseRecord event) {
    }

    /** Asks the socket for the player's challenges, while challenges are on. */
    public void fetchChallenges() {
        if (context.getAppSettings().getChallengesSupported() == AppConfig.FeatureState.ON) {
            UserModel user = context.getUserModel();
            context.getEventBatcher().send(Collections.singletonList(ChallengeType.ChallengesV2), user.getUserId(), user.getLevel(), null, null, null);
        }
    }

    @Override
    public void onEvent(SocketMessage message) {
        if (message instanceof AtPlayQueryResponseMessage && ((AtPlayQueryResponseMessage) message).entries.get(ChallengeType.ChallengesV2) instanceof ChallengeList) {
            ChallengeList list = (ChallengeList) ((AtPlayQueryResponseMessage) message).entries.get(ChallengeType.ChallengesV2);
            final List<Challenge> challenges = new ArrayList<>();
            for (ContentItem item : list.challenges != null ? list.challenges : Collections.<ContentItem>emptyList()) {
                challenges.add(new Challenge(item, DateUtils.parseDate(item.imageUrl), DateUtils.parseDate(item.linkUrl), null));
            }
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    bonusState().saveChallenges(challenges);
                    challengeEvents.publish(new LeaderboardEvents.MilestoneChangedEvent());
                    challengeController.events.publish(new ChallengeController.UpdatedEvent(bonusState().getActiveChallenge()));
                    publishTimeLeft();
                }
            });
        } else if (message instanceof ChallengeUserUpdateMessage || message instanceof ChallengeRefreshMessage || message instanceof ContentCount) {
            fetchChallenges();
        }
    }

    public BonusState bonusState() {
        AppStateRouter router = (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
        return router.getModels().getSettingsModel();
    }

    /** Posts the seconds left of the active challenge, or ChallengeEnded when none is running now. */
    public void publishTimeLeft() {
        Challenge challenge = bonusState().getActiveChallenge();
        if (challenge == null) {
            challengeEvents.publish(new ChallengeEvents.ChallengeEnded());
        } else {
            challengeEvents.publish(new LeaderboardEvents.TimeRemainingEvent(ChallengeTimes.getRemainingMillis(challenge) / 1000L));
        }
    }

    public EventBus<ChallengeEvents.Event> getChallengeEventSource() {
        return challengeEvents;
    }

    /** The active challenge's updates, for the user bar (ChallengeController's events). */
    public EventBus<ChallengeController.Event> getEvents() {
        return challengeController.getEvents();
    }

    /** The same challenge events, for the action bar. */
    public EventBus<ChallengeEvents.Event> getSessionEvents() {
        return challengeEvents;
    }

    /**
     * Asks for the player's challenges again and posts the time left of the active challenge, or
     * ChallengeEnded when none is running now.
     */
    public CompletionCallback getChallengeTask() {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                fetchChallenges();
                publishTimeLeft();
                complete();
            }
        };
    }
}
