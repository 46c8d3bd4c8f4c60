/*
 * Mutable holder for one leaderboard's settings, scores and timing, filled by
 * LeaderboardResponse.parseEntry. After parsing, absent strings stay null, absent numbers stay 0,
 * and its three list fields are non-null lists.
 */
package unnamed;

import java.util.List;

public class LeaderboardEntry
{
  public AheadBehindData aheadBehind;
  public int leaderboardId;
  public String leaderboardTypeCode;
  public String name;
  public String rewardSetCode;
  public String scoringSystemCode;
  public String startTime;
  public String endTime;
  public ReportScope channel;
  public double minimumBetMultiplier;
  public int minimumBet;
  public int minimumLevel;
  public String minimumVipStatus;
  public String textKeyTemplate;
  public String contentSet;
  public int winnersCount;
  public long timeToEnd;
  public long timeToStart;
  public List<Integer> nrgsIds;
  public List<ScoringSetting> scoringSystemSettings;
  public LeaderboardScore playerScore;
  public List<LeaderboardScore> topRanks;

  /**
   * One name, value and description triple from ScoringSystemSettings; any of the three may be
   * null.
   */
  public static class ScoringSetting
  {
    public String name;
    public String value;
    public String description;
  }
}
