/*
 * Turns an unnamed.Reward into a BonusInfo. The id and race details are copied from the payload
 * only when a payload exists. Each nested reward kind is created only when its amount is positive,
 * so a null field means none of that kind.
 */
package unnamed;

public class BonusInfo {
    public BonusWinLine.RankStyle feature;
    public BonusWinLine.EventType difficulty;
    public long taskId;
    public int level;
    public int stage;
    public Reward boosterPackage;
    public Reward twistBonus;
    public Reward freeSpins;
    public Reward vipPoints;

    /**
     * The parameter is the outer unnamed.Reward, while the fields hold the nested
     * BonusInfo.Reward.
     */
    public BonusInfo(unnamed.Reward reward) {
        this.taskId = reward.rewardId;
        if (reward.payload != null) {
            this.level = reward.payload.raceId;
            this.stage = reward.payload.raceRank;
            // leaderBoardType goes through RankStyle.fromString, but scoringSystem uses valueOf,
            // which throws IllegalArgumentException for a name that EventType lacks.
            this.feature = reward.payload.leaderBoardType != null ? BonusWinLine.RankStyle.fromString(reward.payload.leaderBoardType) : null;
            this.difficulty = reward.payload.scoringSystem != null ? BonusWinLine.EventType.valueOf(reward.payload.scoringSystem) : null;
        }
        if (reward.twistsAmount > 0) {
            this.twistBonus = new Reward(reward.twistsAmount, RewardType.TWISTBONUS, null, null);
        }
        if (reward.boosterDurationMinutes > 0) {
            // For boosters, value is the duration in minutes, extra is the booster type, and label
            // is the percentage as text, so 25 becomes "25".
            this.boosterPackage = new Reward(reward.boosterDurationMinutes, RewardType.BOOSTERPACKAGE, reward.boosterType, String.valueOf(reward.boosterPercentage));
        }
        if (reward.freeSpinsAmount > 0) {
            this.freeSpins = new Reward(reward.freeSpinsAmount, RewardType.FREESPINS, null, null);
        }
        if (reward.vipPointsAmount > 0) {
            this.vipPoints = new Reward(reward.vipPointsAmount, RewardType.VIPPOINTS, null, null);
        }
    }

    /**
     * Immutable entry: value is the amount and type its kind; extra and label are null except for
     * boosters.
     */
    public static class Reward {
        public final RewardType type;
        public final String extra;
        public final String label;
        public final long value;

        public Reward(long value, RewardType type, String extra, String label) {
            this.value = value;
            this.type = type;
            this.extra = extra;
            this.label = label;
        }
    }

    public enum RewardType {
        BOOSTERPACKAGE,
        FREESPINS,
        VIPPOINTS,
        TWISTBONUS;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static RewardType[] allTypes() {
            return new RewardType[]{BOOSTERPACKAGE, FREESPINS, VIPPOINTS, TWISTBONUS};

        }
    }
}
