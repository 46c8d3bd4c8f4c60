package unnamed;

/**
 * The bonus a watched lobby video pays: its amount, type and label.
 */
public class VideoBonus {
    public final long amount;
    public final String type;
    public final String label;
    public final int count;

    public VideoBonus(long amount, String type, String label, int count) {
        this.amount = amount;
        this.type = type;
        this.label = label;
        this.count = count;
    }
}
