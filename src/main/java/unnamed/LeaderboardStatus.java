package unnamed;

/**
 * A leaderboard's (race's) state as the event batcher reports it (LeaderboardStates).
 */
public enum LeaderboardStatus {
    active, completed, upcoming
}
