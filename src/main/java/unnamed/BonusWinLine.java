/*
 * Builds a leaderboard race model from a LeaderboardEntry. It turns the type and scoring codes
 * into enums and copies limits and timing. It maps the top-rank scores into RankEntry objects
 * through the shared mapper, and takes a rank summary from ahead/behind data or, when that is
 * absent, from the player's own score. The query methods then look up rules by key and rank
 * entries by player id, and compare the start and end times with the current clock. Most fields
 * are fixed at construction, but endTime, eligibleIds, rankSummary and rankEntries stay writable,
 * and updateRankEntries replaces the entry list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class BonusWinLine {

    /**
     * Shared, stateless converter from a LeaderboardScore to a RankEntry; updateRankEntries hands
     * it to CollectionUtils.map to build rankEntries.
     */
    public static final Mapper<BonusWinLine.RankEntry, LeaderboardScore> rankEntryMapper = new Mapper<BonusWinLine.RankEntry, LeaderboardScore>() {
        @Override
        public BonusWinLine.RankEntry convert(LeaderboardScore input) {
            return new BonusWinLine.RankEntry(input);
        }
    };
    public final int id;
    public final BonusWinLine.RankStyle raceType;
    public final String name;
    public final BonusWinLine.EventType eventType;
    public final long startTime;
    public final Double scoreRatio;
    public final int requiredValue;
    public final VipLevel limit;
    public final String category;
    public final long rewardAmount;
    public final long lastUpdated;
    public final int priority;
    public final List<RaceRule> rules;
    /**
     * Unlike the fields above, these four can be reassigned after construction. endTime and
     * eligibleIds take part in equals and hashCode, so changing either changes both results.
     */
    public long endTime;
    public List<Integer> eligibleIds;
    public BonusWinLine.RaceRankSummary rankSummary;
    public List<BonusWinLine.RankEntry> rankEntries;

    public BonusWinLine(LeaderboardEntry lb, long start, long end) {
        id = lb.leaderboardId;
        // A null type code gives a null raceType, and "timed" in any letter case maps to Flash.
        // Any other code must match a RankStyle constant exactly, or valueOf throws
        // IllegalArgumentException.
        raceType = BonusWinLine.RankStyle.fromString(lb.leaderboardTypeCode);
        name = lb.name;
        // A missing scoring code defaults to BigWin, so this constructor never leaves eventType
        // null. A non-null code that names no EventType constant makes valueOf throw.
        eventType = lb.scoringSystemCode != null ? BonusWinLine.EventType.valueOf(lb.scoringSystemCode) : BonusWinLine.EventType.BigWin;
        startTime = start;
        endTime = end;
        scoreRatio = lb.minimumBetMultiplier;
        requiredValue = lb.minimumLevel;
        limit = VipLevel.fromKey(lb.minimumVipStatus);
        category = lb.contentSet;
        rewardAmount = lb.timeToEnd;
        lastUpdated = lb.timeToStart;
        eligibleIds = lb.nrgsIds;
        priority = lb.winnersCount;
        updateRankEntries(lb.topRanks);
        AheadBehindData aheadBehind = lb.aheadBehind;
        // Ahead/behind data takes priority: the player's own score below is used only when this
        // block left rankSummary null.
        if (aheadBehind != null) {
            rankSummary = new RaceRankSummary(aheadBehind);
        }
        LeaderboardScore playerScore = lb.playerScore;
        if (playerScore != null && rankSummary == null) {
            rankSummary = new RaceRankSummary(playerScore);
        }
        // Null entries in the settings list are skipped, and a null list leaves rules empty rather
        // than null.
        rules = new ArrayList<BonusWinLine.RaceRule>();
        List<LeaderboardEntry.ScoringSetting> settings = lb.scoringSystemSettings;
        if (settings != null) {
            for (LeaderboardEntry.ScoringSetting setting : settings) {
                if (setting != null) {
                    rules.add(new BonusWinLine.RaceRule(setting));
                }
            }
        }
    }

    /**
     * True only when eligibleIds is set, game is non-null and the game's id appears in the list; a
     * null list makes every game ineligible.
     */
    public boolean isEligible(GameConfig game) {
        List<Integer> currentEligibleIds = eligibleIds;
        return currentEligibleIds != null && game != null && currentEligibleIds.contains(game.getGameId());
    }



    /**
     * Matches rule keys case-insensitively and returns the first match in list order, e.g.
     * "maxspins" finds the rule keyed "MaxSpins". A null key or no match gives null.
     */
    public BonusWinLine.RaceRule findRule(final String searchKey) {
        List<BonusWinLine.RaceRule> currentRules = rules;
        if (currentRules != null && searchKey != null) {
            for (BonusWinLine.RaceRule rule : currentRules) {
                if (searchKey.equalsIgnoreCase(rule.key)) {
                    return rule;
                }
            }
        }
        return null;
    }

    public BonusWinLine.RankEntry findRankEntry(final String playerId) {
        ListQuery<BonusWinLine.RankEntry> rankEntryListQuery = ListQuery.of(rankEntries);
        BonusWinLine.RankEntry line = rankEntryListQuery.filter(new Predicate<BonusWinLine.RankEntry>() {
            @Override
            public boolean test(BonusWinLine.RankEntry rankEntry) {
                // The int playerId is turned into its decimal string and compared exactly, so "42"
                // matches id 42 but "042" does not.
                return rankEntry != null && String.valueOf(rankEntry.playerId).equals(playerId);
            }
        })
                .firstOrNull();
        // When no listed entry matches, the result is rankSummary.firstPlace, and that entry's
        // player id is not compared with the one searched for.
        if (line == null && rankSummary != null) {
            line = rankSummary.firstPlace;
        }
        return line;
    }

    /**
     * Times are epoch milliseconds and both bounds are inclusive. With startTime 1000 and endTime
     * 2000, times 1000 and 2000 are active, 999 is upcoming and 2001 is ended.
     */
    public boolean isActive() {
        long time = System.currentTimeMillis();
        return startTime <= time && endTime >= time;
    }

    public boolean isEnded() {
        long time = System.currentTimeMillis();
        return endTime < time;
    }

    /**
     * Equality covers id, start and end times, requiredValue, raceType, name, eventType,
     * scoreRatio, limit, category and eligibleIds. rewardAmount, lastUpdated, priority, rules and
     * all rank data are ignored.
     */
    @Override
    
    
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BonusWinLine)) {
            return false;
        }

        BonusWinLine leaderboard = (BonusWinLine) o;

        if (id != leaderboard.id) {
            return false;
        }
        if (startTime != leaderboard.startTime) {
            return false;
        }
        if (endTime != leaderboard.endTime) {
            return false;
        }
        if (requiredValue != leaderboard.requiredValue) {
            return false;
        }
        if (raceType != leaderboard.raceType) {
            return false;
        }
        if (name != null ? !name.equals(leaderboard.name) : leaderboard.name != null) {
            return false;
        }
        if (eventType != leaderboard.eventType) {
            return false;
        }
        if (scoreRatio != null ? !scoreRatio.equals(leaderboard.scoreRatio) : leaderboard.scoreRatio != null) {
            return false;
        }
        if (limit != leaderboard.limit) {
            return false;
        }
        if (category != null ? !category.equals(leaderboard.category) : leaderboard.category != null) {
            return false;
        }
        return eligibleIds != null ? eligibleIds.equals(leaderboard.eligibleIds) : leaderboard.eligibleIds == null;
    }

    @Override
    
    
    public int hashCode() {
        // Combines the same fields that equals compares, so equal objects get equal hashes. Each
        // 64-bit time is folded by XORing its high half into its low half before the cast to int.
        int result = id;
        result = 31 * result + (raceType != null ? raceType.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ startTime >>> 32);
        result = 31 * result + (int) (endTime ^ endTime >>> 32);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + eventType.hashCode();
        result = 31 * result + (scoreRatio != null ? scoreRatio.hashCode() : 0);
        result = 31 * result + requiredValue;
        result = 31 * result + (limit != null ? limit.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (eligibleIds != null ? eligibleIds.hashCode() : 0);
        return result;
    }

    @Override
    
    
    public String toString() {
        return "Race{" +
                "id=" + id +
                ", raceType=" + raceType +
                ", name='" + name + '\'' +
                ", eventType=" + eventType +
                '}';
    }

    public boolean isUpcoming() {
        return startTime > System.currentTimeMillis();
    }

    /**
     * Replaces the whole entry list with freshly mapped RankEntry objects and leaves rankSummary
     * as it was.
     */
    public void updateRankEntries(List<LeaderboardScore> scores) {
        this.rankEntries = CollectionUtils.map(scores, rankEntryMapper);
    }

    /**
     * Assigns references only, so the copy shares the rules, eligibleIds and rankEntries lists and
     * the rankSummary object with the source.
     */
    public BonusWinLine(BonusWinLine other) {
        id = other.id;
        raceType = other.raceType;
        name = other.name;
        eventType = other.eventType;
        startTime = other.startTime;
        endTime = other.endTime;
        scoreRatio = other.scoreRatio;
        requiredValue = other.requiredValue;
        limit = other.limit;
        category = other.category;
        rewardAmount = other.rewardAmount;
        lastUpdated = other.lastUpdated;
        eligibleIds = other.eligibleIds;
        priority = other.priority;
        rankEntries = other.rankEntries;
        rankSummary = other.rankSummary;
        rules = other.rules;
    }

    public static class RankEntry {

        public final int entryId;
        public final int playerId;
        public final String nickname;
        public final long score;
        public final int rank;
        public final int wins;
        public final int spins;
        public final int bonusSpins;
        public final int streak;
        public final int winStreak;
        public final String country;
        public final int avatarId;
        public final long points;
        public final String avatarUrl;
        public final long updatedAt;
        /**
         * Display state that is not filled from the score. When nicknameOverride is non-null,
         * toString shows it in place of nickname.
         */
        public String nicknameOverride;
        public boolean highlighted;
        public boolean flagged;

        public RankEntry(LeaderboardScore rankEntry) {
            entryId = rankEntry.entryId;
            playerId = rankEntry.playerId;
            nickname = rankEntry.nickname;
            score = rankEntry.score;
            rank = rankEntry.rank;
            wins = rankEntry.wins;
            spins = rankEntry.spins;
            bonusSpins = rankEntry.bonusSpins;
            streak = rankEntry.streak;
            winStreak = rankEntry.winStreak;
            country = rankEntry.country;
            avatarId = rankEntry.avatarId;
            points = rankEntry.points;
            avatarUrl = rankEntry.avatarUrl;
            updatedAt = rankEntry.updatedAt;
        }

        @Override
        
        
        public String toString() {
            return "RankEntryPlayerInfo{" +
                    "playerId=" + playerId +
                    ", rank=" + rank +
                    ", displayNickname='" + (nicknameOverride == null ? nickname : nicknameOverride) + '\'' +
                    '}';
        }

        /**
         * Copies only the score fields, so in the copy nicknameOverride starts as null and
         * highlighted and flagged start as false, whatever other held.
         */
        public RankEntry(RankEntry other) {
            entryId = other.entryId;
            playerId = other.playerId;
            nickname = other.nickname;
            score = other.score;
            rank = other.rank;
            wins = other.wins;
            spins = other.spins;
            bonusSpins = other.bonusSpins;
            streak = other.streak;
            winStreak = other.winStreak;
            country = other.country;
            avatarId = other.avatarId;
            points = other.points;
            avatarUrl = other.avatarUrl;
            updatedAt = other.updatedAt;
        }
    }

    /**
     * Holds up to three entries plus a position. In the ahead/behind form, firstPlace is the
     * player's own score, secondPlace the entry ahead and thirdPlace the entry behind, each left
     * null when its source is absent.
     */
    public static class RaceRankSummary {

        public BonusWinLine.RankEntry firstPlace;
        public BonusWinLine.RankEntry secondPlace;
        public BonusWinLine.RankEntry thirdPlace;
        public int position;

        public RaceRankSummary() {
        }

        public RaceRankSummary(AheadBehindData entry) {
            position = entry.position;
            if (entry.myScore != null) {
                firstPlace = new BonusWinLine.RankEntry(entry.myScore);
            }
            if (entry.playerAhead != null) {
                secondPlace = new BonusWinLine.RankEntry(entry.playerAhead);
            }
            if (entry.playerBehind != null) {
                thirdPlace = new BonusWinLine.RankEntry(entry.playerBehind);
            }
        }

        /**
         * Single-score form: only firstPlace is set, so position stays 0 and the other two places
         * stay null.
         */
        public RaceRankSummary(LeaderboardScore rankEntry) {
            firstPlace = new BonusWinLine.RankEntry(rankEntry);
        }
    }

    public static class RaceRule {

        /**
         * Keys that findRule can be asked for. A RaceRule stores whatever name and value its
         * setting carried, without matching them against these constants.
         */
        public static final String WIN_PER_SCORE_RATIO = "WinPerScoreRatio";
        public static final String MAX_SPINS = "MaxSpins";
        public static final String NOS_SPIN = "NOS_Spin";
        public static final String NOS_WIN = "NOS_Win";
        public static final String WBR_0_1 = "WBR_0_1";
        public static final String WBR_1_9 = "WBR_1_9";
        public static final String WBR_10_19 = "WBR_10_19";
        public static final String WBR_20_49 = "WBR_20_49";
        public static final String WBR_50_99 = "WBR_50_99";
        public static final String WBR_100_PLUS = "WBR_100_Plus";
        public static final String WS_1 = "WS_1";
        public static final String WS_2 = "WS_2";
        public static final String WS_3 = "WS_3";
        public static final String WS_4 = "WS_4";
        public static final String WS_5_PLUS = "WS_5_Plus";
        public static final String WS_FGU_1 = "WS_FGU_1";
        public static final String WS_FGU_2 = "WS_FGU_2";
        public static final String WS_FGU_3 = "WS_FGU_3";
        public static final String WS_FGU_4 = "WS_FGU_4";
        public static final String WS_FGU_5_PLUS = "WS_FGU_5_Plus";
        public final String key;
        public final String value;

        public RaceRule(LeaderboardEntry.ScoringSetting setting) {
            key = setting.name;
            value = setting.value;
        }
    }

    public enum BoosterType {
        TimeBonus("Time_booster_Twists"),
        Xp("XP_booster_Twists");
        
        public final String key;

        BoosterType(String key) {
            this.key = key;
        }

        /**
         * Builds a new array on each call, in declaration order, so callers can change it without
         * affecting later calls.
         */
        public static BoosterType[] getAll() {
            return new BoosterType[]{TimeBonus, Xp};
        }

        public String getKey() {
            return key;
        }
    }

    public static enum RankStyle {
        Flash,
        Daily,
        Weekly,
        Special;

        public static RankStyle[] getAll() {
            return new RankStyle[]{Flash, Daily, Weekly, Special};
        }

        public static RankStyle fromString(final String name) {
            return name != null ?
                    name.toLowerCase(Locale.ROOT).equals("timed") ? Flash : valueOf(name)
                    : null;
        }
    }

    public static enum EventType {
        TotalWin,
        NrOfSpins,
        BigWin,
        BigWinner,
        // streaks
        WinStreak,
        WinXStreak;

        /**
         * Also returns a fresh array, holding all six constants in declaration order.
         */
        public static EventType[] getAll() {
            return new EventType[]{TotalWin, NrOfSpins, BigWin, BigWinner, WinStreak, WinXStreak};
        }
    }
}
