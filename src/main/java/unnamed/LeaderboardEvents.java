package unnamed;

/**
 * The active challenge's events under the names the action bar uses: the challenge is ready, its
 * time left, its reward or milestones changed, a milestone was claimed. They are ChallengeEvents,
 * so the challenge screens receive the same events.
 */
public class LeaderboardEvents extends ChallengeEvents {
    public static class ReadyEvent extends Event {
    }

    public static class TimeRemainingEvent extends TimeRemaining {
        public final long secondsLeft;

        public TimeRemainingEvent(long secondsLeft) {
            super(secondsLeft);
            this.secondsLeft = secondsLeft;
        }
    }

    public static class RewardChangedEvent extends Event {
    }

    public static class ClaimEvent extends Event {
    }

    public static class MilestoneChangedEvent extends MilestoneProgress {
    }
}
