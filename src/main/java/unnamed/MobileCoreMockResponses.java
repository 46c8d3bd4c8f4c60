/*
 * Supplies fixed responses for a mobile client's endpoints, so code that talks to them can run
 * without a server. forEndpoint is the entry point: it switches on a MobileCoreClient.Endpoint and
 * hands off to one static builder per endpoint. Its param reaches only getRaces, where the runtime
 * type of param picks an object body or an array body. Each builder creates a new MockResponse
 * from a text body, a new empty Hashtable and 200. Most bodies are JSON literals; the translations
 * bodies are plain text, and app settings are built as tables and serialized by JsonUtils. The
 * class has no fields, so builders share no state and can be called in any order and any number of
 * times; several bodies refer to ids or names found in other bodies.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Canned bodies for mocked endpoints. Every response carries an empty header table and status 200,
 * so no error path is simulated here.
 */
public class MobileCoreMockResponses {

    /**
     * Unlike the other responses, this body is serialized by JsonUtils, so key order and
     * formatting follow that serializer rather than a literal string.
     */
    public static MockResponse getAppSettings() {
        // settings are given as alternating key/value pairs
        return new MockResponse(JsonUtils.toJson(
                HashtableUtils.fromPairs(new Object[]{
                        "settings", new Object[]{
                                HashtableUtils.fromPairs(new Object[]{"Name",  "test_setting", "Value", "1", "Type", null})
                        },
                        "conditionalSettings", new Object[]{
                                HashtableUtils.fromPairs(new Object[]{"Name",  "integration_test_setting", "Value", "2", "Type", null})
                        }
                })
        )
        , new Hashtable<>(), 200);
    }
    
    /**
     * Task ids 1 to 4 under ChallengeTasksDetails line up with the taskDetails ids of challenge 1.
     * Each task's counter starts at 0, while ChallengeGamesDetails carries per-game progress for
     * challenge 1.
     */
    public static MockResponse getAtPlayData() {
        // Both races carry a negative timeToEnd, so consumers are shown races that have already
        // ended. The rewards of the Spin task are ordered by ascending counter threshold, for
        // example 900, 5000, 10000, 10005.
        return new MockResponse(
        		"{\n" + 
        		"  \"UserId\": 115190412,\n" + 
        		"  \"ChallengeTasksDetails\": [\n" + 
        		"    {\n" + 
        		"      \"Id\": 1,\n" + 
        		"      \"Tasks\": [\n" + 
        		"        {\n" + 
        		"          \"id\": 1,\n" + 
        		"          \"counter\": 0\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"id\": 2,\n" + 
        		"          \"counter\": 0\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"id\": 3,\n" + 
        		"          \"counter\": 0\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"id\": 4,\n" + 
        		"          \"counter\": 0\n" + 
        		"        }\n" + 
        		"      ]\n" + 
        		"    }\n" + 
        		"  ],\n" + 
        		"  \"Challenges\": [\n" + 
        		"    {\n" + 
        		"      \"id\": 1,\n" + 
        		"      \"startDate\": \"2019-01-01T00:00:00\",\n" + 
        		"      \"endDate\": \"2020-01-01T00:00:00\",\n" + 
        		"      \"timeToEnd\": 28222170,\n" + 
        		"      \"gameIds\": [\n" + 
        		"        90,\n" + 
        		"        110,\n" + 
        		"        149\n" + 
        		"      ],\n" + 
        		"      \"taskDetails\": [\n" + 
        		"        {\n" + 
        		"          \"id\": 1,\n" + 
        		"          \"taskType\": \"Spin\",\n" + 
        		"          \"rewards\": [\n" + 
        		"            {\n" + 
        		"              \"counter\": 900,\n" + 
        		"              \"reward\": 90\n" + 
        		"            },\n" + 
        		"            {\n" + 
        		"              \"counter\": 5000,\n" + 
        		"              \"reward\": 123\n" + 
        		"            },\n" + 
        		"            {\n" + 
        		"              \"counter\": 10000,\n" + 
        		"              \"reward\": 100\n" + 
        		"            },\n" + 
        		"            {\n" + 
        		"              \"counter\": 10005,\n" + 
        		"              \"reward\": 1234\n" + 
        		"            }\n" + 
        		"          ]\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"id\": 2,\n" + 
        		"          \"taskType\": \"WinningSpin\",\n" + 
        		"          \"rewards\": []\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"id\": 3,\n" + 
        		"          \"taskType\": \"TotalStake\",\n" + 
        		"          \"rewards\": []\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"id\": 4,\n" + 
        		"          \"taskType\": \"TotalWin\",\n" + 
        		"          \"rewards\": []\n" + 
        		"        }\n" + 
        		"      ]\n" + 
        		"    }\n" + 
        		"  ],\n" + 
        		"  \"ChallengeGamesDetails\": [\n" + 
        		"    {\n" + 
        		"      \"gameId\": 110,\n" + 
        		"      \"taskType\": \"Spin\",\n" + 
        		"      \"counter\": 5123,\n" + 
        		"      \"challengeId\": 1\n" + 
        		"    },\n" + 
        		"    {\n" + 
        		"      \"gameId\": 110,\n" + 
        		"      \"taskType\": \"WinningSpin\",\n" + 
        		"      \"counter\": 1506,\n" + 
        		"      \"challengeId\": 1\n" + 
        		"    },\n" + 
        		"    {\n" + 
        		"      \"gameId\": 110,\n" + 
        		"      \"taskType\": \"TotalStake\",\n" + 
        		"      \"counter\": 16252200,\n" + 
        		"      \"challengeId\": 1\n" + 
        		"    }\n" + 
        		"  ],\n" + 
        		"  \"Races\": [\n" + 
        		"    {\n" + 
        		"      \"id\": 525,\n" + 
        		"      \"startTime\": \"2019-02-07T23:30:00Z\",\n" + 
        		"      \"endTime\": \"2019-02-08T00:30:00Z\",\n" + 
        		"      \"timeToEnd\": -25229,\n" + 
        		"      \"allGamesIncluded\": false,\n" + 
        		"      \"raceType\": \"DAILY_RACE\",\n" + 
        		"      \"rewardFunMoney1\": null,\n" + 
        		"      \"rewardFunMoney2\": null,\n" + 
        		"      \"rewardFunMoney3\": null,\n" + 
        		"      \"games\": [\n" + 
        		"        100,\n" + 
        		"        103\n" + 
        		"      ],\n" + 
        		"      \"raseRewardMultiplier\": [\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 1,\n" + 
        		"          \"endRaceRank\": 1,\n" + 
        		"          \"rewardFactorMultiplier\": 30\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 2,\n" + 
        		"          \"endRaceRank\": 2,\n" + 
        		"          \"rewardFactorMultiplier\": 25\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 3,\n" + 
        		"          \"endRaceRank\": 3,\n" + 
        		"          \"rewardFactorMultiplier\": 20\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 4,\n" + 
        		"          \"endRaceRank\": 10,\n" + 
        		"          \"rewardFactorMultiplier\": 12\n" + 
        		"        }\n" + 
        		"      ]\n" + 
        		"    },\n" + 
        		"    {\n" + 
        		"      \"id\": 522,\n" + 
        		"      \"startTime\": \"2019-02-07T21:30:00Z\",\n" + 
        		"      \"endTime\": \"2019-02-07T22:00:00Z\",\n" + 
        		"      \"timeToEnd\": -34229,\n" + 
        		"      \"allGamesIncluded\": false,\n" + 
        		"      \"raceType\": \"VIP_RACE\",\n" + 
        		"      \"rewardFunMoney1\": null,\n" + 
        		"      \"rewardFunMoney2\": null,\n" + 
        		"      \"rewardFunMoney3\": null,\n" + 
        		"      \"games\": [\n" + 
        		"        975\n" + 
        		"      ],\n" + 
        		"      \"raseRewardMultiplier\": [\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 1,\n" + 
        		"          \"endRaceRank\": 1,\n" + 
        		"          \"rewardFactorMultiplier\": 30\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 2,\n" + 
        		"          \"endRaceRank\": 2,\n" + 
        		"          \"rewardFactorMultiplier\": 25\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 3,\n" + 
        		"          \"endRaceRank\": 3,\n" + 
        		"          \"rewardFactorMultiplier\": 20\n" + 
        		"        },\n" + 
        		"        {\n" + 
        		"          \"startRaceRank\": 4,\n" + 
        		"          \"endRaceRank\": 10,\n" + 
        		"          \"rewardFactorMultiplier\": 12\n" + 
        		"        }\n" + 
        		"      ]\n" + 
        		"    }\n" + 
        		"  ]\n" + 
        		"}", 
        		new Hashtable<>(),
        		200
        );
    }
    
    /**
     * Data is a list of Key/Value pairs whose values are strings, so "1" arrives as text rather
     * than as a number.
     */
    public static MockResponse getBonusDefaults() {
        // Data holds a single pair. A new default needs another object appended to the Data array,
        // with its Value quoted like the existing one, or the consumer will meet a number where
        // every other Value is a string.
        return new MockResponse(
        		"{\n" + 
        		"  \"Data\": [\n" + 
        		"    {\n" + 
        		"      \"Key\": \"tbs-im\",\n" + 
        		"      \"Value\": \"1\"\n" + 
        		"    }\n" + 
        		"  ]\n" + 
        		"}", 
        		new Hashtable<>(),
        		200
        );
    }

    /**
     * The body is a compact one-line object with a single field, Amount, set to 1000. The number
     * is unquoted, so it arrives as an integer, unlike the quoted values in getBonusDefaults.
     */
    public static MockResponse getConsentBonus() {
        return new MockResponse(
        		"{\"Amount\":1000}", 
        		new Hashtable<>(),
        		200
        );
    }
    
    
    /**
     * GameId 0 is not one of the NRGSID values in getGames (110 and 174), so this featured entry
     * does not join to any listed game. StartAt and EndAt hold the text string rather than a
     * timestamp.
     */
    public static MockResponse getFeaturedGames() {
        // The top level is an array even though it holds one element, so the consumer must read a
        // list here rather than a single object.
        return new MockResponse(
        		"[\n" + 
        		"  {\n" + 
        		"    \"GameId\": 0,\n" + 
        		"    \"StartAt\": \"string\",\n" + 
        		"    \"EndAt\": \"string\",\n" + 
        		"    \"XpPercentage\": 0,\n" + 
        		"    \"MaxBetPercentage\": 0\n" + 
        		"  }\n" + 
        		"]", 
        		new Hashtable<>(),
        		200
        );
    }

    /**
     * The fragments are joined without newlines, so the body is one line; the extra spaces between
     * tokens are valid JSON whitespace.
     */
    public static MockResponse getGames() {
        // The two games appear in GameOrdinal order, 1 then 2, with MaxLines 10 and 9. NRGSID 110
        // is also the gameId in every ChallengeGamesDetails entry of getAtPlayData and one of
        // challenge 1's gameIds, so that challenge progress refers to the first game listed here.
        return new MockResponse(
        		"[" + 
        		"  {" + 
        		"  \"GameName\":\"Book of Ra Deluxe\"," + 
        		"  \"NRGSID\":110," + 
        		" \"IsHTMLFive\":true," + 
        		" \"MaxLines\":10," + 
        		" \"GameStatus\":\"AVAILABLE\"," + 
        		" \"New\":false," + 
        		" \"Top\":true," + 
        		" \"Jackpot\":false," + 
        		" \"GameOrdinal\":1" + 
        		" }, {" + 
        		" \"GameName\":\"Book of Ra\"," + 
        		" \"NRGSID\":174," + 
        		" \"IsHTMLFive\":true," + 
        		" \"MaxLines\":9," + 
        		" \"GameStatus\":\"AVAILABLE\"," + 
        		" \"New\":false," + 
        		" \"Top\":true," + 
        		" \"Jackpot\":false," + 
        		" \"GameOrdinal\":2" + 
        		" }]",
        		new Hashtable<>(),
        		200
        );
    }
    
    /**
     * The body is the bare JSON literal true, not an object, so a parser must accept a top-level
     * boolean.
     */
    public static MockResponse getGenericRewardClaim() {
        // No object or array wraps the value, so a consumer that reads the body as raw text sees
        // the four characters true. One that parses it gets a boolean, not a map.
        return new MockResponse(
        		"true", 
        		new Hashtable<>(),
        		200
        );
    }
    
    /**
     * A single reward carries every reward kind at once, so one response exercises each field.
     */
    public static MockResponse getGenericReward() {
        // RewardType is twists, yet the free spins, VIP points and booster fields are also filled
        // in. Only the field named by RewardType tells which amount applies. FreespinsGames lists
        // game 109, which is not among the games in getGames. ExpirationDate is a UTC timestamp
        // with milliseconds and a trailing Z.
        return new MockResponse(
        		"{\n" + 
        		"  \"UserId\": 12345,\n" + 
        		"  \"RewardTypeReferenceId\": 0,\n" + 
        		"  \"RewardType\": \"twists\",\n" + 
        		"  \"TwistsAmount\": 3000,\n" + 
        		"  \"FreespinsAmount\": 5,\n" + 
        		"  \"FreespinsGames\": [\n" + 
        		"    109\n" + 
        		"  ],\n" + 
        		"  \"VipPointsAmount\": 10,\n" + 
        		"  \"BoosterDurationMinutes\": 60,\n" + 
        		"  \"BoosterType\": \"xp\",\n" + 
        		"  \"BoosterPercentage\": 50,\n" + 
        		"  \"ExpirationDate\": \"2020-07-30T06:49:57.713Z\"\n" + 
        		"}", 
        		new Hashtable<>(),
        		200
        );
    }
    
    
    
    

    
    /**
     * Only TwistBonus carries a non-zero Amount (87); the other reward blocks are zero.
     */
    public static MockResponse getLeaderboardRewards() {
        // The body is indented with tabs. The four reward blocks share the same three fields,
        // RewardType, Amount and RewardPackage, so one type can deserialize all of them.
        // LeaderBoardId, PlayerId and Rank are all 0, and the string fields outside TwistBonus
        // hold the text string.
        return new MockResponse(
        		"{\n" + 
        		"\t\"LeaderBoardId\": 0,\n" + 
        		"\t\"LeaderBoardType\": \"string\",\n" + 
        		"\t\"ScoringSystem\": \"string\",\n" + 
        		"\t\"PlayerId\": 0,\n" + 
        		"\t\"Rank\": 0,\n" + 
        		"\t\"TwistBonus\": {\n" + 
        		"\t\t\"RewardType\": \"rewardTypeString\",\n" + 
        		"\t\t\"Amount\": 87,\n" + 
        		"\t\t\"RewardPackage\": \"rewardPackageString\"\n" +
        		"\t},\n" + 
        		"\t\"BoosterPackage\": {\n" + 
        		"\t\t\"RewardType\": \"string\",\n" + 
        		"\t\t\"Amount\": 0,\n" + 
        		"\t\t\"RewardPackage\": \"string\"\n" + 
        		"\t},\n" + 
        		"\t\"FreeSpins\": {\n" + 
        		"\t\t\"RewardType\": \"string\",\n" + 
        		"\t\t\"Amount\": 0,\n" + 
        		"\t\t\"RewardPackage\": \"string\"\n" + 
        		"\t},\n" + 
        		"\t\"VipPoints\": {\n" + 
        		"\t\t\"RewardType\": \"string\",\n" + 
        		"\t\t\"Amount\": 0,\n" + 
        		"\t\t\"RewardPackage\": \"string\"\n" + 
        		"\t}\n" + 
        		"}",
        		new Hashtable<>(),
        		200
        );
    }
    
    
    /**
     * The Name values xxs, xs, s, m, xl, xxl and xxxl match Tier values in getVipCoinpacks; the
     * two lists join on that name. IsCoinPack is false for every entry, including those whose
     * NRGSIdentifier starts with CoinPackIdentifier.
     */
    public static MockResponse getProducts() {
        // Entries follow ID 1 to 7, not size, so xxl comes first and xxxl last. Credits rise with
        // size: xxs 5000, xs 14000, s 37500, m 80000, xl 500000, xxl 1000000, xxxl 2500000. Two
        // NRGSIdentifier values use the CoinPackIdentifier prefix and five use a dotted
        // reverse-domain prefix. Badge is null for four entries and a string for three, and every
        // entry has PlatForm android.
        return new MockResponse(
        		"[{\n" + 
        		"\t\"ID\": 1,\n" + 
        		"\t\"NRGSIdentifier\": \"CoinPackIdentifier.xxl\",\n" + 
        		"\t\"Name\": \"xxl\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 1000000,\n" + 
        		"\t\"Badge\": null,\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}, {\n" + 
        		"\t\"ID\": 2,\n" + 
        		"\t\"NRGSIdentifier\": \"CoinPackIdentifier.xxs\",\n" + 
        		"\t\"Name\": \"xxs\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 5000,\n" + 
        		"\t\"Badge\": \"starterPackage\",\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}, {\n" + 
        		"\t\"ID\": 3,\n" + 
        		"\t\"NRGSIdentifier\": \"com.ixledor.gta.twistpack.xs\",\n" + 
        		"\t\"Name\": \"xs\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 14000,\n" + 
        		"\t\"Badge\": null,\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}, {\n" + 
        		"\t\"ID\": 4,\n" + 
        		"\t\"NRGSIdentifier\": \"com.ixledor.gta.twistpack.s\",\n" + 
        		"\t\"Name\": \"s\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 37500,\n" + 
        		"\t\"Badge\": null,\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}, {\n" + 
        		"\t\"ID\": 5,\n" + 
        		"\t\"NRGSIdentifier\": \"com.ixledor.gta.twistpack.xl\",\n" + 
        		"\t\"Name\": \"xl\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 500000,\n" + 
        		"\t\"Badge\": null,\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}, {\n" + 
        		"\t\"ID\": 6,\n" + 
        		"\t\"NRGSIdentifier\": \"com.ixledor.gta.twistpack.m\",\n" + 
        		"\t\"Name\": \"m\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 80000,\n" + 
        		"\t\"Badge\": \"mostPopular\",\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}, {\n" + 
        		"\t\"ID\": 7,\n" + 
        		"\t\"NRGSIdentifier\": \"com.ixledor.gta.twistpack.xxxl\",\n" + 
        		"\t\"Name\": \"xxxl\",\n" + 
        		"\t\"PlatForm\": \"android\",\n" + 
        		"\t\"Credits\": 2500000,\n" + 
        		"\t\"Badge\": \"bestValue\",\n" + 
        		"\t\"IsCoinPack\": false\n" + 
        		"}]",
        		new Hashtable<>(),
        		200
        );
    }
    
    
    /**
     * Entries are already in descending score order, from 3000 down to 1, so a consumer that uses
     * list position as rank gets the right rank.
     */
    public static MockResponse getRaceScore() {
        // The nine entries have distinct scores, so no two players tie and ranks by position are
        // unambiguous; the lowest score is 1. Usernames appear in two forms, a name with an
        // abbreviated surname and a masked form with asterisks and a hash suffix, so display code
        // gets both kinds.
        return new MockResponse(
        		"[\n" + 
        		"  {\n" + 
        		"    \"username\": \"aaa a.\",\n" + 
        		"    \"score\": 3000\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"Jorin P.\",\n" + 
        		"    \"score\": 1364\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"Raj Update S.\",\n" + 
        		"    \"score\": 786\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"Sheldon C.\",\n" + 
        		"    \"score\": 337\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"Leonard H.\",\n" + 
        		"    \"score\": 90\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"poigdp s.\",\n" + 
        		"    \"score\": 40\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"Penny\",\n" + 
        		"    \"score\": 20\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"r***lm7\",\n" + 
        		"    \"score\": 4\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"username\": \"G***t#E21EE4D\",\n" + 
        		"    \"score\": 1\n" + 
        		"  }\n" + 
        		"]",
        		new Hashtable<>(),
        		200
        );
    }
    
    
    /**
     * The response shape depends on the runtime type of param. An Integer yields a single race
     * object, while anything else, including null, yields a JSON array holding that same race. A
     * caller asking for one race must pass an Integer; a Long or a String gets the list form.
     */
    public static MockResponse getRaces(Object param) {
    	// Both branches describe the same race (id 3, four games). Any edit to one branch should
    	// be mirrored in the other, or the single and list lookups will disagree.
    	String body = param instanceof Integer  
    			?"{\n" + 
    			"  \"id\": 3,\n" + 
    			"  \"startTime\": \"1/1/2018 12:00:00 PM\",\n" + 
    			"  \"endTime\": \"1/1/2019 12:00:00 PM\",\n" + 
    			"  \"allGamesIncluded\": false,\n" + 
    			"  \"raceType\": \"STANDARD_RACE\",\n" + 
    			"  \"rewardFunMoney1\": 3,\n" + 
    			"  \"rewardFunMoney2\": 2,\n" + 
    			"  \"rewardFunMoney3\": 1,\n" + 
    			"  \"rewardFreespins1\": null,\n" + 
    			"  \"rewardFreespins2\": null,\n" + 
    			"  \"rewardFreespins3\": null,\n" + 
    			"  \"rewardFreespinsGameId1\": null,\n" + 
    			"  \"rewardFreespinsGameId2\": null,\n" + 
    			"  \"rewardFreespinsGameId3\": null,\n" + 
    			"  \"games\": [\n" + 
    			"    111,\n" + 
    			"    131,\n" + 
    			"    149,\n" + 
    			"    1225\n" + 
    			"  ]\n" + 
    			"}"
                :"[\n" + 
            	"  {\n" + 
            	"    \"id\": 3,\n" + 
            	"    \"startTime\": \"1/1/2018 12:00:00 PM\",\n" + 
            	"    \"endTime\": \"1/1/2019 12:00:00 PM\",\n" + 
            	"    \"allGamesIncluded\": false,\n" + 
            	"    \"raceType\": \"STANDARD_RACE\",\n" + 
            	"    \"rewardFunMoney1\": 3,\n" + 
            	"    \"rewardFunMoney2\": 2,\n" + 
            	"    \"rewardFunMoney3\": 1,\n" + 
            	"    \"rewardFreespins1\": null,\n" + 
            	"    \"rewardFreespins2\": null,\n" + 
            	"    \"rewardFreespins3\": null,\n" + 
            	"    \"rewardFreespinsGameId1\": null,\n" + 
            	"    \"rewardFreespinsGameId2\": null,\n" + 
            	"    \"rewardFreespinsGameId3\": null,\n" + 
            	"    \"games\": [\n" + 
            	"      111,\n" + 
            	"      131,\n" + 
            	"      149,\n" + 
            	"      1225\n" + 
            	"    ]\n" + 
            	"  }\n" + 
            	"]";
        // The value of param is never compared, only its type. getRaces(3) and getRaces(99) both
        // yield the same id-3 object, while getRaces(3L) or getRaces(null) yields the one-element
        // array. The header table and status are the same for both shapes.
        return new MockResponse(
        		body,
        		new Hashtable<>(),
        		200
        );
    }
    
    

    /* Returns the canned response for the given endpoint, or null if none is mocked. */
    public static MockResponse forEndpoint(MobileCoreClient.Endpoint endpoint, Object param) {
        // Every branch builds a fresh MockResponse with its own new header table, so callers may
        // mutate a returned response without affecting later calls.
        switch (endpoint) {

            // Switching on a null endpoint throws NullPointerException before any case is tried,
            // so the null return below applies only to non-null endpoints that have no case.
            case APP_SETTINGS:
                return MobileCoreMockResponses.getAppSettings();
                
            // GAMES and PRODUCTS return arrays at the top level, while most other cases return a
            // single object. The consumer for each endpoint must expect the shape its builder
            // produces.
            case GAMES:
                return MobileCoreMockResponses.getGames();

            // PRODUCTS and VIP_COINPACKS are separate calls whose bodies join on product Name and
            // coinpack Tier. A change to a size name in one builder should be matched in the
            // other.
            case PRODUCTS:
                return MobileCoreMockResponses.getProducts();

            case TRANSLATIONS:
                return MobileCoreMockResponses.getTranslations();
                
            // TRANSLATIONSV2 has its own builder rather than sharing getTranslations. The text
            // includes V2, so a caller can confirm from the body alone which case was taken.
            case TRANSLATIONSV2:
                return MobileCoreMockResponses.getTranslationsV2();
                
            case FEATURED_GAMES:
                return MobileCoreMockResponses.getFeaturedGames();
            
            case RACES:
                // RACES is the only case that forwards param. Every other case ignores it, so for
                // them param may be anything, including null.
                return MobileCoreMockResponses.getRaces(param);
                
            // RACE_SCORE and USER_SCORE both describe race standings, but RACE_SCORE returns a
            // list of name and score pairs while USER_SCORE returns one object for user 1 in race
            // 3.
            case RACE_SCORE:
                return MobileCoreMockResponses.getRaceScore();
                
            // USER_NOTIFICATION and USER_NOTIFICATIONS differ by one letter but route to builders
            // with different body shapes. Swapping the two cases would break the consumer's parse.
            case USER_NOTIFICATION:
                return MobileCoreMockResponses.getUserNotification();
                
            case USER_NOTIFICATIONS:
                return MobileCoreMockResponses.getUserNotifications();
                
            case USER_SCORE:
                return MobileCoreMockResponses.getUserScore();
                
            // BONUS_DEFAULTS and CONSENT_BONUS both concern bonuses, but one returns string-valued
            // key pairs and the other a numeric Amount.
            case BONUS_DEFAULTS:
                return MobileCoreMockResponses.getBonusDefaults();
                
            // VIP_BENEFITS returns tier thresholds in points, and VIP_COINPACKS returns points per
            // pack. The xxl and xxxl packs carry 1600 and 4000 points, the same values as the
            // Platinum and Ruby MinPoints.
            case VIP_BENEFITS:
            	return MobileCoreMockResponses.getVipBenefits();
            	
            case VIP_COINPACKS:
            	return MobileCoreMockResponses.getVipCoinpacks();
            	
            // AT_PLAY_DATA returns the largest body, combining challenges, per-game progress and
            // races. Its race ids 525 and 522 differ from the race id 3 that RACES returns.
            case AT_PLAY_DATA:
            	return MobileCoreMockResponses.getAtPlayData();
            	
            case CONSENT_BONUS:
            	return MobileCoreMockResponses.getConsentBonus();
            	
            case LEADERBOARD_REWARDS:
            	return MobileCoreMockResponses.getLeaderboardRewards();
            	
            // GENERIC_REWARD and GENERIC_REWARD_CLAIM share a prefix but return very different
            // bodies: a full reward object versus a bare boolean.
            case GENERIC_REWARD:
            	return MobileCoreMockResponses.getGenericReward();
            	
            case GENERIC_REWARD_CLAIM:
            	return MobileCoreMockResponses.getGenericRewardClaim();

            // Endpoints without a case here, and any endpoint added later, fall through to null.
            // Callers must treat null as "no mock" rather than as an empty body.
            default:
                return null;
        }
    }

    /**
     * This body is plain text, not JSON, so the consumer must not parse it as JSON.
     */
    public static MockResponse getTranslations() {
        // The header table is a new empty Hashtable here as well, so no header marks this body as
        // text rather than JSON. The consumer has to know the format from the endpoint it called.
        return new MockResponse("mocked translation blabla", new Hashtable<>(), 200);
    }

    /**
     * Plain text as well; the body only differs from getTranslations by its wording.
     */
    public static MockResponse getTranslationsV2() {
        return new MockResponse("mocked translationsV2 blabla", new Hashtable<>(), 200);
    }

    /**
     * Notification here is a nested JSON object, unlike the string-encoded entries returned by
     * getUserNotifications.
     */
    public static MockResponse getUserNotification() {
        // The amount for race 18, rank 3 is 15000 here but 1500000 in the matching
        // getUserNotifications entry, so code must not assume the two endpoints report equal
        // amounts. The odd indentation of raceId is only whitespace and does not affect parsing.
        return new MockResponse(
        		"{\n" + 
        		"  \"UserId\": 3,\n" + 
        		"  \"Notification\": {\n" + 
        		"  \"raceId\": 18,\n" + 
        		"    \"rank\": 3,\n" + 
        		"    \"amount\": 15000,\n" + 
        		"    \"userId\": 3" + 
        		"  }\n" + 
        		"}",
        		new Hashtable<>(),
        		200
        );
    }

    
    /**
     * Each entry in Notifications is a JSON string holding an encoded object, not a nested object.
     * A consumer has to parse each element a second time. This differs from getUserNotification,
     * where Notification is a plain nested object.
     */
    public static MockResponse getUserNotifications() {
        // Each Java escape \\\" becomes \" in the body, which the JSON parser turns into a plain
        // quote inside the string. For example, the first element decodes to the text
        // {"raceId":18,"rank":3,"amount":1500000,"userId":3}, and a second parse gives raceId 18,
        // rank 3.
        return new MockResponse(
        		"{\n" + 
        		"  \"UserId\": 3,\n" + 
        		"  \"Notifications\": [\n" + 
        		"    \"{\\\"raceId\\\":18,\\\"rank\\\":3,\\\"amount\\\":1500000,\\\"userId\\\":3}\",\n" + 
        		"    \"{\\\"raceId\\\":20,\\\"rank\\\":4,\\\"amount\\\":1500000,\\\"userId\\\":3}\"\n" + 
        		"  ]\n" + 
        		"}",
        		new Hashtable<>(),
        		200
        );
    }
    
    
    /**
     * Zero ranks and ids, together with "N/A" names, model a user who has no score and no
     * neighbours in race 3.
     */
    public static MockResponse getUserScore() {
        // raceId 3 matches the race id returned by getRaces, so a race lookup and this score
        // lookup refer to the same race. userId 1 differs from the UserId 3 used in the
        // notification builders.
        return new MockResponse(
        		"{\n" + 
        		"  \"userId\": 1,\n" + 
        		"  \"raceId\": 3,\n" + 
        		"  \"score\": 0,\n" + 
        		"  \"userName\": \"N/A\",\n" + 
        		"  \"rank\": 0,\n" + 
        		"  \"userIdBefore\": 0,\n" + 
        		"  \"userIdAfter\": 0,\n" + 
        		"  \"userScoreBefore\": 0,\n" + 
        		"  \"userScoreAfter\": 0,\n" + 
        		"  \"userNameBefore\": \"N/A\",\n" + 
        		"  \"userNameAfter\": \"N/A\"\n" + 
        		"}",
        		new Hashtable<>(),
        		200
        );
    }
    
    
    /**
     * Tiers are not ordered by MinPoints; for example Black at 24000 comes before Bronze at 1. A
     * consumer that picks a tier by threshold must sort by MinPoints or scan all entries. The None
     * tier at 0 points is the fallback below Bronze.
     */
    public static MockResponse getVipBenefits() {
        // Sorted by MinPoints, the tiers run None 0, Bronze 1, Silver 159, Gold 600, Platinum
        // 1600, Ruby 4000, Diamond 10000, Black 24000. For example, 700 points falls in Gold,
        // because 600 ≤ 700 < 1600. The listed order is alphabetical by Name except that None
        // comes last. VideoBonusInterval is 60 for every tier except Bronze at 3 and None at 2.
        return new MockResponse(
        		"[\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 24000,\n" + 
        		"    \"Name\": \"Black\",\n" + 
        		"    \"TimeBonusPercentage\": 50,\n" + 
        		"    \"BonusIntervalMinutes\": 5,\n" + 
        		"    \"DailyBonusPercentage\": 70,\n" + 
        		"    \"PromotionExtra\": 50,\n" + 
        		"    \"VideoBonusInterval\": 60,\n" + 
        		"    \"VideoBonusMultiplier\": 6,\n" + 
        		"    \"VideoBonusMaximumViews\": 10\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 1,\n" + 
        		"    \"Name\": \"Bronze\",\n" + 
        		"    \"TimeBonusPercentage\": 10,\n" + 
        		"    \"BonusIntervalMinutes\": 15,\n" + 
        		"    \"DailyBonusPercentage\": 10,\n" + 
        		"    \"PromotionExtra\": 10,\n" + 
        		"    \"VideoBonusInterval\": 3,\n" + 
        		"    \"VideoBonusMultiplier\": 3,\n" + 
        		"    \"VideoBonusMaximumViews\": 6\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 10000,\n" + 
        		"    \"Name\": \"Diamond\",\n" + 
        		"    \"TimeBonusPercentage\": 40,\n" + 
        		"    \"BonusIntervalMinutes\": 6,\n" + 
        		"    \"DailyBonusPercentage\": 60,\n" + 
        		"    \"PromotionExtra\": 40,\n" + 
        		"    \"VideoBonusInterval\": 60,\n" + 
        		"    \"VideoBonusMultiplier\": 5,\n" + 
        		"    \"VideoBonusMaximumViews\": 8\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 600,\n" + 
        		"    \"Name\": \"Gold\",\n" + 
        		"    \"TimeBonusPercentage\": 30,\n" + 
        		"    \"BonusIntervalMinutes\": 9,\n" + 
        		"    \"DailyBonusPercentage\": 30,\n" + 
        		"    \"PromotionExtra\": 20,\n" + 
        		"    \"VideoBonusInterval\": 60,\n" + 
        		"    \"VideoBonusMultiplier\": 4,\n" + 
        		"    \"VideoBonusMaximumViews\": 7\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 1600,\n" + 
        		"    \"Name\": \"Platinum\",\n" + 
        		"    \"TimeBonusPercentage\": 30,\n" + 
        		"    \"BonusIntervalMinutes\": 8,\n" + 
        		"    \"DailyBonusPercentage\": 40,\n" + 
        		"    \"PromotionExtra\": 20,\n" + 
        		"    \"VideoBonusInterval\": 60,\n" + 
        		"    \"VideoBonusMultiplier\": 4,\n" + 
        		"    \"VideoBonusMaximumViews\": 7\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 4000,\n" + 
        		"    \"Name\": \"Ruby\",\n" + 
        		"    \"TimeBonusPercentage\": 40,\n" + 
        		"    \"BonusIntervalMinutes\": 7,\n" + 
        		"    \"DailyBonusPercentage\": 50,\n" + 
        		"    \"PromotionExtra\": 30,\n" + 
        		"    \"VideoBonusInterval\": 60,\n" + 
        		"    \"VideoBonusMultiplier\": 5,\n" + 
        		"    \"VideoBonusMaximumViews\": 8\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 159,\n" + 
        		"    \"Name\": \"Silver\",\n" + 
        		"    \"TimeBonusPercentage\": 20,\n" + 
        		"    \"BonusIntervalMinutes\": 10,\n" + 
        		"    \"DailyBonusPercentage\": 20,\n" + 
        		"    \"PromotionExtra\": 10,\n" + 
        		"    \"VideoBonusInterval\": 60,\n" + 
        		"    \"VideoBonusMultiplier\": 3,\n" + 
        		"    \"VideoBonusMaximumViews\": 6\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"MinPoints\": 0,\n" + 
        		"    \"Name\": \"None\",\n" + 
        		"    \"TimeBonusPercentage\": 0,\n" + 
        		"    \"BonusIntervalMinutes\": 0,\n" + 
        		"    \"DailyBonusPercentage\": 0,\n" + 
        		"    \"PromotionExtra\": 0,\n" + 
        		"    \"VideoBonusInterval\": 2,\n" + 
        		"    \"VideoBonusMultiplier\": 2,\n" + 
        		"    \"VideoBonusMaximumViews\": 5\n" + 
        		"  }\n" + 
        		"]",
        		new Hashtable<>(),
        		200
        );
    }

    /**
     * Tier l has no matching product in getProducts, and the s-prefixed tiers share points within
     * each group; for example s1_0 through s1_3 are all 20.
     */
    public static MockResponse getVipCoinpacks() {
        // Points for the plain size tiers rise with size: xxs 5, xs 10, s 40, m 100, l 250, xl
        // 750, xxl 1600, xxxl 4000. The s-prefixed tiers list every _0 entry first and then each
        // group's _1 to _3, so a lookup by Tier must scan the whole list rather than rely on
        // position. Group s3 shares 250 points with tier l.
        return new MockResponse(
        		"[\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"xxs\",\n" + 
        		"    \"VIPPoints\": 5\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"xs\",\n" + 
        		"    \"VIPPoints\": 10\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s\",\n" + 
        		"    \"VIPPoints\": 40\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"m\",\n" + 
        		"    \"VIPPoints\": 100\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"l\",\n" + 
        		"    \"VIPPoints\": 250\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"xl\",\n" + 
        		"    \"VIPPoints\": 750\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"xxl\",\n" + 
        		"    \"VIPPoints\": 1600\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"xxxl\",\n" + 
        		"    \"VIPPoints\": 4000\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s1_0\",\n" + 
        		"    \"VIPPoints\": 20\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s2_0\",\n" + 
        		"    \"VIPPoints\": 75\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s3_0\",\n" + 
        		"    \"VIPPoints\": 250\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s4_0\",\n" + 
        		"    \"VIPPoints\": 1750\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s1_1\",\n" + 
        		"    \"VIPPoints\": 20\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s1_2\",\n" + 
        		"    \"VIPPoints\": 20\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s1_3\",\n" + 
        		"    \"VIPPoints\": 20\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s2_1\",\n" + 
        		"    \"VIPPoints\": 75\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s2_2\",\n" + 
        		"    \"VIPPoints\": 75\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s2_3\",\n" + 
        		"    \"VIPPoints\": 75\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s3_1\",\n" + 
        		"    \"VIPPoints\": 250\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s3_2\",\n" + 
        		"    \"VIPPoints\": 250\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s3_3\",\n" + 
        		"    \"VIPPoints\": 250\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s4_1\",\n" + 
        		"    \"VIPPoints\": 1750\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s4_2\",\n" + 
        		"    \"VIPPoints\": 1750\n" + 
        		"  },\n" + 
        		"  {\n" + 
        		"    \"Tier\": \"s4_3\",\n" + 
        		"    \"VIPPoints\": 1750\n" + 
        		"  }\n" + 
        		"]",
        		new Hashtable<>(),
        		200
        );
    }
    
    
}
