package unnamed;

/**
 * The events of the active challenge that its screens listen to: the time left, a milestone's
 * progress, and the challenge's end or removal.
 */
public class ChallengeEvents {
    public static class Event {
    }

    public static class TimeRemaining extends Event {
        public final long remaining;

        public TimeRemaining(long remaining) {
            this.remaining = remaining;
        }
    }

    public static class MilestoneProgress extends Event {
    }

    public static class ChallengeEnded extends Event {
    }

    public static class ChallengeRemoved extends Event {
    }
}
