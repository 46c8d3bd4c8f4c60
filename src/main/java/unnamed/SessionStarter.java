package unnamed;

/**
 * Starts the player's session services; follows the state machine's events.
 */
public class SessionStarter implements DownloadListener {
    public final AppContext context;

    /** The active challenge's events (ChallengeEvents), for the action bar and the challenge screens. */
    public final ObserverList<ChallengeEvents.Event> challengeEvents = new ObserverList<>();

    public SessionStarter(AppContext context) {
        this.context = context;
    }

    public void start() {
    }

    @Override
    public void onResult(BaseRecord event) {
    }

    public EventBus<ChallengeEvents.Event> getSessionEvents() {
        return challengeEvents;
    }

    public EventBus<ChallengeEvents.Event> getChallengeEventSource() {
        return challengeEvents;
    }
}
