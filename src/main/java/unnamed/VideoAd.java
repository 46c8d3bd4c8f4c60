package unnamed;

/**
 * The lobby's video ad bonus: what a watched ad pays and how many more ads may be watched now.
 */
public class VideoAd {
    public final long amount;
    public final int count;

    public VideoAd(long amount, int count) {
        this.amount = amount;
        this.count = count;
    }

    public long getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }
}
