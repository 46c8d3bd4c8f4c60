package unnamed;

/**
 * A race's AheadBehind block: the player's own score and the players just ahead and behind.
 */
public class AheadBehindData {
    public int leaderboardId;
    public LeaderboardScore playerAhead;
    public LeaderboardScore myScore;
    public LeaderboardScore playerBehind;
    public int position;
}
