package unnamed;

/**
 * The player's VIP status as last fetched: level, active points, when they expire, and the points
 * of the current level and those needed for the next.
 */
public class PlayerVipStatus {
    public final VipLevel level;
    public final int points;
    public final String expireDate;
    public final int pointsNeeded;
    public final int pointsCurrentLevel;

    public PlayerVipStatus(VipLevel level, int points, String expireDate, int pointsNeeded, int pointsCurrentLevel) {
        this.level = level;
        this.points = points;
        this.expireDate = expireDate;
        this.pointsNeeded = pointsNeeded;
        this.pointsCurrentLevel = pointsCurrentLevel;
    }

    public VipLevel getLevel() {
        return level;
    }

    public int getPoints() {
        return points;
    }

    public VipLevel getAccountType() {
        return level;
    }

    public VipLevel getVipLevel() {
        return level;
    }

    /** When the active points (and so the level) expire. */
    public String getLevelDate() {
        return expireDate;
    }

    /** The points gathered since the current level was reached. */
    public int getPointsSinceLevelStart() {
        return pointsCurrentLevel;
    }

    /** The points still needed for the next level. */
    public int getPointsToNextLevel() {
        return pointsNeeded;
    }
}
