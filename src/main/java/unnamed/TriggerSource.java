package unnamed;

/**
 * Where a game round was started from (GameRound's triggeredFrom).
 */
public enum TriggerSource {
    Undefined,
    Challenges,
    ChallengesIngame,
    ChallengesMilestoneReached,
    ChallengesMilestoneReachedIngame,
    Leaderboards,
    LeaderboardsIngame,
    Cheat
}
