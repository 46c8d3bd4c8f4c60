package unnamed;

/**
 * A challenge milestone's task (MilestoneTypeCode / taskType): spins, total stake, total win or
 * winning spins.
 */
public enum MilestoneTypes {
    Spin, TotalStake, TotalWin, WinSpin;

    /**
     * The type whose name matches the code, case ignored; null for null or an unknown code.
     */
    public static MilestoneTypes fromString(String code) {
        for (MilestoneTypes type : values()) {
            if (type.name().equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }
}
