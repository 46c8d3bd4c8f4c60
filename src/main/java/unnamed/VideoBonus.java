package unnamed;

/**
 * The bonus a watched lobby video pays: its amount, type and label.
 */
public class VideoBonus {
    public final long amount;
    public final String type;
    public final String label;
    public final int count;
    /** With none left (count 0), the seconds until the next one may be watched. */
    public final long secondsToNext;

    public VideoBonus(long amount, String type, String label, int count, long secondsToNext) {
        this.amount = amount;
        this.type = type;
        this.label = label;
        this.count = count;
        this.secondsToNext = secondsToNext;
    }
}
