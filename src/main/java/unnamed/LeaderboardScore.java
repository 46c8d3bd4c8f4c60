package unnamed;

/**
 * One player's row on a leaderboard (PlayerScore, TopRanks[], AheadBehind's scores), read from the
 * table the source holds when it is built. Absent fields stay 0 or null.
 */
public class LeaderboardScore {
    public int entryId;
    public int playerId;
    public String nickname;
    public long score;
    public int rank;
    public int wins;
    public int spins;
    public int bonusSpins;
    public int streak;
    public int winStreak;
    public String country;
    public int avatarId;
    public long points;
    public String avatarUrl;
    public long updatedAt;

    public LeaderboardScore(HttpHeaders source) {
        entryId = source.getInteger(LeaderboardResponse.LEADERBOARD_ID, 0);
        playerId = source.getInteger(LeaderboardResponse.PLAYER_ID, 0);
        nickname = source.getStringOrDefault(LeaderboardResponse.MASKED_NICKNAME, null);
        score = source.getOptionalLong(LeaderboardResponse.SCORE, 0L);
        rank = source.getInteger(LeaderboardResponse.RANK, 0);
        // The spins played count against a race's MaxSpins limit.
        wins = source.getInteger(LeaderboardResponse.SPIN_COUNTER, 0);
        bonusSpins = source.getInteger(LeaderboardResponse.FREESPINS, 0);
        winStreak = source.getInteger(LeaderboardResponse.WIN_STREAK_COUNTER, 0);
        points = source.getOptionalLong(LeaderboardResponse.VIP_POINTS, 0L);
    }
}
