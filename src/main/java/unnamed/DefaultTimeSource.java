/*
 * Supplies DateUtils with the system clock in epoch milliseconds.
 */
package unnamed;

/**
 * The device's clock.
 */
public class DefaultTimeSource implements DateUtils.TimeSource {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
