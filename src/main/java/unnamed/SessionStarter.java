package unnamed;

/**
 * Starts the player's session services; follows the state machine's events. It carries the
 * session's event bus and the active challenge's events, which getChallengeTask posts.
 */
public class SessionStarter implements DownloadListener {
    public final AppContext context;
    public final ObserverList<ChallengeEvents.Event> challengeEvents = new ObserverList<>();

    public SessionStarter(AppContext context) {
        this.context = context;
    }

    public void start() {
    }

    @Override
    public void onResult(BaseRecord event) {
    }

    public EventBus<ChallengeEvents.Event> getChallengeEventSource() {
        return challengeEvents;
    }

    /** The same challenge events, for the user bar. */
    public EventBus<ChallengeEvents.Event> getEvents() {
        return challengeEvents;
    }

    /** The same challenge events, for the action bar. */
    public EventBus<ChallengeEvents.Event> getSessionEvents() {
        return challengeEvents;
    }

    /**
     * Posts the time left of the active challenge, or ChallengeEnded when none is running now.
     */
    public CompletionCallback getChallengeTask() {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                AppStateRouter router = (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
                Challenge challenge = router.getModels().getSettingsModel().getActiveChallenge();
                if (challenge == null) {
                    challengeEvents.publish(new ChallengeEvents.ChallengeEnded());
                } else {
                    challengeEvents.publish(new LeaderboardEvents.TimeRemainingEvent(Math.max(0L, challenge.endTime - System.currentTimeMillis())));
                }
                complete();
            }
        };
    }
}
