package unnamed;

/**
 * The events of the bonus rounds (races and leaderboards) that their lists listen to: a round's
 * ranks were updated, or the round changed.
 */
public class BonusEvents {
    public static class Event {
    }

    /** An event about one leaderboard's round. */
    public static class RoundEvent extends Event {
        public final BonusWinLine leaderboard;

        public RoundEvent(BonusWinLine leaderboard) {
            this.leaderboard = leaderboard;
        }
    }

    public static class RoundUpdated extends RoundEvent {
        public RoundUpdated(BonusWinLine leaderboard) {
            super(leaderboard);
        }
    }

    public static class RoundChanged extends RoundEvent {
        public RoundChanged(BonusWinLine leaderboard) {
            super(leaderboard);
        }
    }
}
