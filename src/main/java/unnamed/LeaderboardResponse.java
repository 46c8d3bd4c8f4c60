/*
 * Turns a leaderboard reply into a Vector of LeaderboardEntry objects. The constructor walks the
 * __content__ list and calls parseEntry on each table. parseEntry and the inherited getters share
 * one current table chosen by setValues, so each nested object is read by switching to it,
 * reading, and switching back to the entry table. parseScore passes this response to
 * LeaderboardScore, and every call site first points setValues at the score's own table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class LeaderboardResponse
  extends ResponseObject
{
  /**
   * Keys looked up in the reply tables. parseEntry spells several of them as literals ("id",
   * "Name", "TimeToEnd", "NrgsIds"), so a changed key must be changed in both places.
   */
  public static final String AHEAD_BEHIND = "AheadBehind";
  public static final String BOOSTER_DURATION_MINUTES = "BoosterDurationMinutes";
  public static final String BOOSTER_PACKAGE = "BoosterPackage";
  public static final String BOOSTER_PERCENTAGE = "BoosterPercentage";
  public static final String BOOSTER_TYPE = "BoosterType";
  private static final String CHANNEL = "Channel";
  private static final String CONTENT_SET = "ContentSet";
  private static final String DESCRIPTION = "Description";
  private static final String END_TIME = "EndTime";
  public static final String FREESPINS = "FreeSpins";
  private static final String ID = "id";
  public static final String LEADERBOARD_ID = "LeaderBoardID";
  private static final String LEADERBOARD_TYPE_CODE = "LeaderBoardTypeCode";
  /**
   * Builds this response from a parsed body, its headers and a status code, the order in which
   * ResponseBatchRequest passes them to create.
   */
  public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>()
  {
    @Override
    public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int i)
    {
      return new LeaderboardResponse(hashtable, hashtable2, i);
    }
  };
  public static final String MASKED_NICKNAME = "MaskedNickname";
  private static final String MINIMUM_BET = "MinimumBet";
  private static final String MINIMUM_BET_MULTIPLIER = "MinimumBetMultiplier";
  private static final String MINIMUM_LEVEL = "MinimumLevel";
  private static final String MINIMUM_VIP_STATUS = "MinimumVipStatus";
  public static final String MY_SCORE = "MyScore";
  private static final String NAME = "Name";
  private static final String NRGS_IDS = "NrgsIds";
  public static final String PLAYER_AHEAD = "PlayerAhead";
  public static final String PLAYER_BEHIND = "PlayerBehind";
  public static final String PLAYER_ID = "PlayerId";
  private static final String PLAYER_SCORE = "PlayerScore";
  public static final String RANK = "Rank";
  private static final String REWARD_SET_CODE = "RewardSetCode";
  public static final String SCORE = "Score";
  private static final String SCORING_SYSTEM_CODE = "ScoringSystemCode";
  private static final String SCORING_SYSTEM_SETTINGS = "ScoringSystemSettings";
  public static final String SPIN_COUNTER = "SpinCounter";
  private static final String START_TIME = "StartTime";
  private static final String TEXT_KEY_TEMPLATE = "TextKeyTemplate";
  private static final String TIME_TO_END = "TimeToEnd";
  private static final String TIME_TO_START = "TimeToStart";
  public static final String TOTAL_TWISTS = "TotalTwists";
  public static final String TWIST_REWARD_MULTIPLIER = "TwistRewardMultiplier";
  public static final String UPCOMMING_TOP_THREE = "UpcomingTopThree";
  private static final String VALUE = "Value";
  public static final String VIP_POINTS = "VipPoints";
  private static final String WINNERS_COUNT = "WinnersCount";
  public static final String WINNINGS_BUFFER = "WinningsBuffer";
  public static final String WIN_STREAK_COUNTER = "WinStreakCounter";
  /**
   * Parsed entries in reply order. Never null after construction, and empty when the reply fails
   * or has no __content__.
   */
  public Vector<LeaderboardEntry> entries;
  
  /**
   * Reads one leaderboard table into a new entry. Missing strings come back null and missing
   * numbers come back 0. When AheadBehind is present, the current table is left on that object or
   * its last score table rather than on jsonObject.
   */
  public final LeaderboardEntry parseEntry(Hashtable jsonObject)
  {
    LeaderboardEntry newEntry = new LeaderboardEntry();
    
    // Makes the entry table the one the getters below read from.
    setValues(jsonObject);
    
    newEntry.leaderboardId = getInt("id");
    newEntry.leaderboardTypeCode = getStringOrDefault(LEADERBOARD_TYPE_CODE, null);
    newEntry.name = getStringOrDefault("Name", null);
    newEntry.rewardSetCode = getStringOrDefault(REWARD_SET_CODE, null);
    newEntry.scoringSystemCode = getStringOrDefault(SCORING_SYSTEM_CODE, null);
    newEntry.startTime = getStringOrDefault(START_TIME, null);
    newEntry.endTime = getStringOrDefault(END_TIME, null);
    
    // Channel stays null when absent; only a present name is converted through
    // ReportScope.fromString.
    String channelName = getStringOrDefault(CHANNEL, null);
    if (channelName != null) {
      newEntry.channel = ReportScope.fromString(channelName);
    }
    
    newEntry.minimumBetMultiplier = getDoubleOrDefault(MINIMUM_BET_MULTIPLIER, 0.0);
    newEntry.minimumBet = getIntOrDefault(MINIMUM_BET, 0);
    newEntry.minimumLevel = getIntOrDefault(MINIMUM_LEVEL, 0);
    newEntry.minimumVipStatus = getStringOrDefault(MINIMUM_VIP_STATUS, null);
    newEntry.textKeyTemplate = getStringOrDefault(TEXT_KEY_TEMPLATE, null);
    newEntry.contentSet = getStringOrDefault(CONTENT_SET, null);
    newEntry.winnersCount = getIntOrDefault(WINNERS_COUNT, 0);
    newEntry.timeToEnd = getLongOrDefault("TimeToEnd", 0L);
    newEntry.timeToStart = getLongOrDefault("TimeToStart", 0L);
    
    // Non-numeric items are skipped and numbers are truncated by intValue, so [3, "x", 7.9]
    // becomes [3, 7].
    newEntry.nrgsIds = new Vector<>();
    Vector nrgsIds = getVectorOrDefault("NrgsIds", null);
    if (nrgsIds != null) {
      for (Iterator iterator = nrgsIds.iterator(); iterator.hasNext(); ) {
        Object obj = iterator.next();
        if ((obj instanceof Number)) {
          newEntry.nrgsIds.add(Integer.valueOf(((Number)obj).intValue()));
        }
        
      }
    }
    
    Vector scoringSystemSettings = getVectorOrDefault("ScoringSystemSettings", null);
    newEntry.scoringSystemSettings = new ArrayList<>();
    if (scoringSystemSettings != null) {
      for (Iterator iterator = scoringSystemSettings.iterator(); iterator.hasNext(); ) {
        Object obj = iterator.next();
        if ((obj instanceof Hashtable))
        {
          // Switches the getters to this setting's table; the entry table is restored after the
          // loop.
          setValues((Hashtable)obj);
          
          LeaderboardEntry.ScoringSetting scoringSetting = new LeaderboardEntry.ScoringSetting();
          scoringSetting.description = getStringOrDefault("Description", null);
          scoringSetting.name = getStringOrDefault("Name", null);
          scoringSetting.value = getStringOrDefault("Value", null);
          newEntry.scoringSystemSettings.add(scoringSetting);
        }
      }
    }
    
    // Without this, the PlayerScore lookup would read from the last setting table instead of the
    // entry.
    setValues(jsonObject);
    
    Hashtable playerScoreObject = getOptionalHashtable("PlayerScore", null);
    if (playerScoreObject != null)
    {
      // The score is parsed with the getters pointed at its own table, then the entry table is
      // restored so TopRanks is read from the entry.
      setValues(playerScoreObject);
      newEntry.playerScore = parseScore();
      setValues(jsonObject);
    }

    // TopRanks has no key constant. Items that are not tables are skipped.
    Vector topRanks = getVectorOrDefault("TopRanks", null);
    newEntry.topRanks = new ArrayList<>();
    if (topRanks != null) {
      for (Iterator iterator = topRanks.iterator(); iterator.hasNext(); ) {
        Object obj = iterator.next();
        if ((obj instanceof Hashtable)) {
          setValues((Hashtable)obj);
          newEntry.topRanks.add(parseScore());
        }
      }
    }
    
    // Restores the entry table, which the TopRanks loop left on its last rank.
    setValues(jsonObject);
    
    Hashtable aheadBehindObject = getOptionalHashtable("AheadBehind", null);
    if (aheadBehindObject != null)
    {
      // aheadBehind stays null when the reply has no AheadBehind table.
      newEntry.aheadBehind = new AheadBehindData();

      setValues(aheadBehindObject);
      
      newEntry.aheadBehind.leaderboardId = getInteger("LeaderBoardID", 0);

      // All three nested tables are fetched before any switch, because each setValues below moves
      // the getters off the AheadBehind table. A score whose table is absent stays null.
      Hashtable myScoreObject = getOptionalHashtable("MyScore", null);
      Hashtable playerAheadObject  = getOptionalHashtable("PlayerAhead", null);
      Hashtable playerBehindObject = getOptionalHashtable("PlayerBehind", null);
      if (myScoreObject != null)
      {
        setValues(myScoreObject);
        newEntry.aheadBehind.myScore = parseScore();
      }
      if (playerAheadObject != null)
      {
        setValues(playerAheadObject);
        newEntry.aheadBehind.playerAhead = parseScore();
      }
      if (playerBehindObject != null)
      {
        setValues(playerBehindObject);
        newEntry.aheadBehind.playerBehind = parseScore();
      }
    }
    
    return newEntry;
  }
  
  /**
   * Builds a score from this response; every caller points setValues at the score's table first.
   */
  public final LeaderboardScore parseScore()
  {
    return new LeaderboardScore(this);
  }
  
  /**
   * Parses entries only when the base result reports success and __content__ is present.
   */
  public LeaderboardResponse(Hashtable hashtable, Hashtable hashtable2, int i)
  {
    super(hashtable, hashtable2, i);
    
    setValues(hashtable);
    
    this.entries = new Vector<LeaderboardEntry>();
    if (result.isSuccess() && !isMissing("__content__")) {
      // The list is fetched once, so the setValues switches inside parseEntry do not disturb this
      // iteration. Items that are not tables are skipped.
      for (Iterator iterator = getVector("__content__").iterator(); iterator.hasNext(); ) {
        Object obj = iterator.next();
        if ((obj instanceof Hashtable))
        {
          LeaderboardEntry leaderboardEntry = parseEntry((Hashtable)obj);
          // Success is checked again for each entry, so once the result stops reporting success,
          // no further entries are added.
          if (result.isSuccess() && (leaderboardEntry != null)) {
            this.entries.add(leaderboardEntry);
          }
        }
      }
    }
  }
}
