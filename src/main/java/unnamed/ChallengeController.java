package unnamed;

/**
 * The running challenge's events: its update, the time left, and its start, completion or reset.
 * Screens such as the user bar listen on getEvents().
 */
public class ChallengeController {

    public static class Event {
    }

    /** The challenge's progress or data changed. */
    public static class UpdatedEvent extends Event {
        public final Challenge challenge;

        public UpdatedEvent(Challenge challenge) {
            this.challenge = challenge;
        }
    }

    /** The time left of the challenge, in milliseconds. */
    public static class TimerEvent extends Event {
        public final Challenge challenge;
        public final long remainingMillis;

        public TimerEvent(Challenge challenge, long remainingMillis) {
            this.challenge = challenge;
            this.remainingMillis = remainingMillis;
        }
    }

    public static class StartedEvent extends Event {
    }

    public static class CompletedEvent extends Event {
    }

    public static class ResetEvent extends Event {
    }

    public final ObserverList<Event> events = new ObserverList<>();

    public EventBus<Event> getEvents() {
        return events;
    }
}
