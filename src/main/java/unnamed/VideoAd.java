package unnamed;

/**
 * The lobby's video ad bonus: what a watched ad pays and how many more ads may be watched now.
 */
public class VideoAd {
    public final long amount;
    public final int count;
    /** With none left, the seconds until the next ad may be watched (the limit warning's wait). */
    public final long secondsToNext;

    public VideoAd(long amount, int count, long secondsToNext) {
        this.amount = amount;
        this.count = count;
        this.secondsToNext = secondsToNext;
    }

    public long getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public long getSecondsToNext() {
        return secondsToNext;
    }
}
