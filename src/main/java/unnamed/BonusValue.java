package unnamed;

/**
 * One bonus of a bonus reply: its amount, type and label.
 */
public class BonusValue {
    public final long amount;
    public final String type;
    public final String label;

    public BonusValue(long amount, String type, String label) {
        this.amount = amount;
        this.type = type;
        this.label = label;
    }
}
