package unnamed;

/**
 * Exponential backoff: the base delay doubles with each retry.
 */
public class DefaultRetryPolicy implements TimestampAdjuster {
    @Override
    public long adjustTimestamp(long timestamp, int offset) {
        return timestamp << Math.min(offset, 16);
    }
}
