package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Class used for computing target throughput.
 * Can be interpreted as `amount` of events published every `interval` of `unit`.
 */
public class Throughput {
    public long amount;
    public long interval;
    public TimeUnit unit;

    public Throughput(long permits, long interval, TimeUnit timeUnit) {
        this.amount = permits;
        this.interval = interval;
        this.unit = timeUnit;
    }

    /**
     * Example: amount 5, interval 100 MILLISECONDS gives 50 per second. For coarser units, 2
     * MINUTES with amount 60 gives 0.5. An interval of 0 gives Infinity or NaN.
     */
    public double perSecond() {
        switch (unit) {
        case NANOSECONDS:
            return (double) amount / interval * TimeUnit.SECONDS.toNanos(1);
        case MICROSECONDS:
            return (double) amount / interval * TimeUnit.SECONDS.toMicros(1);
        case MILLISECONDS:
            return (double) amount / interval * TimeUnit.SECONDS.toMillis(1);
        default:
            return (double) amount / unit.toSeconds(interval);
        }
    }
}
