package unnamed;

/**
 * How numbers are written for the player: their decimal and grouping marks.
 */
public abstract class NumberFormatSettings {
    public abstract String decimalSeparator();

    public abstract String groupSeparator();

    /** BalanceFormatter's name for the grouping mark it hands to NumberFormatUtils. */
    public String getDecimalRegion() {
        return groupSeparator();
    }
}
