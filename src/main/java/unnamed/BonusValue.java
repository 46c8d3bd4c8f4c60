package unnamed;

/**
 * One bonus of a bonus reply: its amount, type and label.
 */
public class BonusValue {
    public final long amount;
    public final String type;
    public final String label;
    public final int count;

    public BonusValue(long amount, String type, String label, int count) {
        this.amount = amount;
        this.type = type;
        this.label = label;
        this.count = count;
    }
}
