package unnamed;

/**
 * One VIP level's settings from the bonus config: the points the level adds over the one below
 * (the count; the cumulative count sums it with every lower level's) and the level's bonus
 * percentages and intervals.
 */
public class VipLevelConfig {
    private final int count;
    private final int timeBonusPercent;
    private final int timeBonusInterval;
    private final int videoBonusMaxViews;
    private final int videoBonusInterval;
    private final int dailyBonusPercent;
    private final int shopBonusPercent;
    private int cumulativeCount;

    public VipLevelConfig(int count, int timeBonusPercent, int timeBonusInterval, int videoBonusMaxViews,
                          int videoBonusInterval, int dailyBonusPercent, int shopBonusPercent) {
        this.count = count;
        this.timeBonusPercent = timeBonusPercent;
        this.timeBonusInterval = timeBonusInterval;
        this.videoBonusMaxViews = videoBonusMaxViews;
        this.videoBonusInterval = videoBonusInterval;
        this.dailyBonusPercent = dailyBonusPercent;
        this.shopBonusPercent = shopBonusPercent;
        this.cumulativeCount = count;
    }

    public int getCount() {
        return count;
    }

    public int getCumulativeCount() {
        return cumulativeCount;
    }

    public void setCumulativeCount(int cumulativeCount) {
        this.cumulativeCount = cumulativeCount;
    }

    public int getTimeBonusPercent() {
        return timeBonusPercent;
    }

    /** In minutes. */
    public int getTimeBonusInterval() {
        return timeBonusInterval;
    }

    public int getDailyBonusPercent() {
        return dailyBonusPercent;
    }

    public int getShopBonusPercent() {
        return shopBonusPercent;
    }

    /** The daily bonus percentage of the level. */
    public int getBonusPercent() {
        return dailyBonusPercent;
    }

    /** How many video ads may be stacked. */
    public int getVideoAdsStack() {
        return videoBonusMaxViews;
    }

    /** In minutes. */
    public int getVideoAdsInterval() {
        return videoBonusInterval;
    }
}
