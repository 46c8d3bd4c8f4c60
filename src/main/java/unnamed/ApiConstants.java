/*
 * Holds the fixed string names the program uses for request parameters, response fields, method
 * path segments and HTTP headers, loosely grouped by feature: rewards and search, challenges and
 * their filters, leaderboards, milestones, A/B testing and translations. Every member is a static
 * String read straight from the class, with no instance or setup needed, so the values act as a
 * shared vocabulary. Most members are final compile-time constants; the three header-related
 * fields near the end can be reassigned at run time.
 */
package unnamed;

/**
 * Has no instance state, so nothing here needs an object to be created.
 */
public class ApiConstants {
    public final static String KEY = "Key";
    public final static String VALUE = "Value";
    /**
     * Differs from PARAM_SETTINGS_ID ("id") only by letter case, and Java string equality is
     * case-sensitive, so the two are separate keys and cannot be swapped.
     */
    public final static String ID = "ID";
    public final static String ORDINAL = "Ordinal";
    public final static String NRGS_ID = "NrgsId";
    public final static String NRGS_IDS = "NrgsIds";
    public final static String NRGS_ID_IDENTIFIER = "NRGSIdentifier";
    public final static String TYPE = "Type";
    public final static String REWARDS = "rewards";
    public final static String REWARD = "reward";

    public final static String GAME_NAME = "GameName";
    //    /SEARCH/
    public final static String FREE_SPINS = "FreeSpins";
    public final static String TWISTS = "Twists";
    public final static String VIP_POINTS = "VipPoints";
    public final static String CREDITS = "Credits";
    public final static String USER_LEVEL = "Level";
    public final static String TOP = "Top";
    public final static String NEW = "New";
    public final static String JACKPOT = "Jackpot";
    public final static String BADGE = "Badge";
    public final static String GAMES_COMMON = "GamesCommon";
    public final static String FREE_SPINS_GAMES = "FreeSpinsGames";
    public final static String FREE_SPINS_AMOUNT = "FreeSpinsAmount";
    public final static String TWIST_BONUS = "TwistBonus";
    public final static String TWISTS_AMOUNT = "TwistsAmount";
    public final static String VIP_POINTS_AMOUNT = "VipPointsAmount";
    /**
     * Lowercase "amount" is a different string from CONSENT_BONUS_AMOUNT ("Amount"), so pick the
     * constant whose exact value the target field uses.
     */
    public final static String AMOUNT = "amount";
    public final static String BOOSTER_PERCENTAGE = "BoosterPercentage";
    public final static String BOOSTER_DURATION_MINUTES = "BoosterDurationMinutes";
    public final static String BOOSTER_PACKAGE = "BoosterPackage";
    public final static String BOOSTER_PACKAGE_NAME = "BoosterPackageName";
    public final static String BOOSTER_TYPE = "BoosterType";
    public final static String REWARD_PACKAGE = "RewardPackage";

    //    CHALLENGES/
    public final static String CHALLENGE_ID = "challengeId";
    public final static String CONDITIONAL_SETTINGS = "conditionalSettings";
    public final static String DISTRIBUTION_PERCENTAGE = "DistributionPercentage";
    public final static String CHANNEL = "Channel";

    //    CHALLENGE FILTER
    public final static String EXPIRATION_DATE = "ExpirationDate";
    public final static String CHALLENGES_FILTER = "ChallengesFilter";
    public final static String CHALLENGE_TYPE = "ChallengeType";
    public final static String CONTENT_SET = "ContentSet";
    public final static String MIN_BET = "MinBet";
    public final static String COUNT = "count";
    public final static String GAME_ID = "gameId";
    public final static String TASK_TYPE = "taskType";
    public final static String TASK_DETAILS = "taskDetails";
    public final static String COUNTER = "counter";

//    SETTINGS FILTER

    public final static String GAME_IDS = "gameIds";
    /**
     * Lowercase counterpart of ID. Its exact value must match the key used for settings lookups.
     */
    public final static String PARAM_SETTINGS_ID = "id";
    public final static String TASKS = "tasks";

    //LeaderBoards
    public static final String LEADERBOARD_ID = "LeaderBoardId";
    public static final String USER_ID = "userId";
    public static final String RACE_ID = "raceId";
    public static final String RANK = "rank";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    /**
     * The constant named TIMED holds the value "IsCoinPack", so any code using TIMED sends or
     * reads a key spelled IsCoinPack.
     */
    public static final String TIMED = "IsCoinPack";
    public static final String TIME_TO_END = "timeToEnd";
    public static final String LEADERBOARDS_FILTER = "LeaderBoardsFilter";
    public static final String LEADERBOARD_TYPE = "LeaderBoardType";
    public static final String TOP_RANKS = "TopRanks";
    public static final String PLAYER_LEVEL = "playerLevel";
    public static final String MINIMUM_BET_MULTIPLIER = "MinimumBetMultiplier";
    public static final String SCORING_SYSTEM = "ScoringSystem";


    //   Timed Methods
    public final static String TIMED_PARAM = "timedCoinPack";


    //challenges
    public final static String CHALLENGE_TEMPLATE_ID = "ChallengeTemplateId";
    public final static String REWARD_TYPE = "RewardType";

    //MILESTONES
    public static final String MILESTONES = "Milestones";
    public static final String REWARD_TYPE_CODE = "RewardTypeCode";
    public static final String NAME = "Name";
    public static final String REFERENCE_ID = "ReferenceId";
    public static final String DESCRIPTION = "Description";
    public static final String MILESTONE_REWARDS = "MilestoneRewards";
    public static final String MILESTONE_TYPE_CODE = "MilestoneTypeCode";

//SEARCH
    public static final String PLATFORM = "platform";
    public static final String VERSION = "version";
    public static final String TARGET = "Target";

    public final static String METHOD_GENERIC_REWARD = "GenericReward";
    public final static String METHOD_GAME_COLLECTION = "GameCollection";
    public final static String METHOD_AT_PLAY_DATA = "AtPlayData";
    public final static String METHOD_LEADERBOARD_REWARDS = "leaderboardreward";
    /**
     * The value carries an embedded slash, as METHOD_CONSENT_BONUS does, so any code appending it
     * to a base path gets two path segments from it.
     */
    public final static String METHOD_GENERIC_REWARD_CLAIM = "GenericReward/Claim";
    /**
     * The version labels are plain uppercase strings, V1 through V3, chosen by constant rather
     * than built from a number.
     */
    public final static String V1_API = "V1";
    public final static String V2_API = "V2";
    public final static String V3_API = "V3";
    public final static String LANG = "lang";
    public final static String PARAM_COUNTRY = "country";
    public final static String METHOD_TRANSLATIONS = "Translations";
    /**
     * The leading dollar sign is part of the key itself and must be kept when the name is used.
     */
    public final static String TRANSLATION_FILTER = "$filter";
    /**
     * Lowercase "settings" differs from METHOD_SETTINGS ("Settings") only by case, so the two are
     * not interchangeable.
     */
    public final static String SETTINGS = "settings";
    public final static String METHOD_SETTINGS = "Settings";
    /**
     * PARAM_CACHE_TOKEN and CACHE_TOKEN_PARAM have mirrored names but different values,
     * "CacheToken" and "v", so choose by the value the call needs.
     */
    public final static String PARAM_CACHE_TOKEN = "CacheToken";
    public final static String METHOD_PRODUCTS = "Products";
    public final static String METHOD_CONSENT_BONUS = "Social/GetConsentBonus";
    public final static String DEVICE_ENVIRONMENT = "DeviceEnvironment";
    public final static String CACHE_TOKEN_PARAM = "v";
    public final static String PLAYER_ID = "playerId";
    public final static String PARAM_REGION = "region";
    //    MilestoneRewards params
    public final static String MILESTONE_TYPE_SCALING_ID = "MilestoneTypeScalingId";
    public final static String CLAIMABLE_BONUS_ID = "claimableBonusId";

    public final static String RESULT = "result";
    //AB TESTING
    public final static String AB_TESTING = "ABTesting";
    public final static String AB_TESTING_NRGS_IDS = "ABTestingNrgsIds";
    /**
     * The double underscores on both sides are part of the value.
     */
    public final static String CONTENT = "__content__";


    public static final String CONSENT_BONUS_AMOUNT = "Amount";
    /**
     * RESPONSE_TYPE names a field, and the two constants after it hold the values "AlreadyClaimed"
     * and "Success" that can be compared against that field.
     */
    public static final String RESPONSE_TYPE = "ResponseType";
    public static final String RESPONSE_TYPE_ALREADY_CLAIMED = "AlreadyClaimed";
    public static final String RESPONSE_TYPE_SUCCESS = "Success";
    // HTTP header names and the JSON body content type
    public static  String contentTypeHeader = "Content-Type";

    public static String contentLengthHeader = "Content-Length";

    /**
     * The whole string, including "; charset=utf-8", is one value, so a plain equals check against
     * bare "application/json" would not match it.
     */
    public static  String jsonContentType = "application/json; charset=utf-8";
    /**
     * "PlatForm" with a capital F is a distinct string from PLATFORM ("platform").
     */
    public static final String PRODUCT_PLATFORM = "PlatForm";
    public static final String DEBUG_ENV = "DebugEnv";
}
