/*
 * An immutable pair of start and end times in milliseconds, made directly or through a builder
 * whose fields start at 0. The getters carry field tags 1 and 2. EMPTY is a shared instance with
 * both times 0.
 */
package unnamed;

public final class TimeRange {
    public static final TimeRange EMPTY = builder().build();
    public final long startMillis;
    public final long endMillis;

    /**
     * Takes any two values; nothing checks that start comes before end.
     */
    public TimeRange(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public static TimeRangeBuilder builder() {
        return new TimeRangeBuilder();
    }

    @ProtoField(tag = 1)
    public long getStartMillis() {
        return startMillis;
    }

    @ProtoField(tag = 2)
    public long getEndMillis() {
        return endMillis;
    }

    public static final class TimeRangeBuilder {
        public long startMillis = 0;
        public long endMillis = 0;

        public TimeRangeBuilder setStartMillis(long startMillis) {
            this.startMillis = startMillis;
            return this;
        }

        public TimeRangeBuilder setEndMillis(long endMillis) {
            this.endMillis = endMillis;
            return this;
        }

        public TimeRange build() {
            return new TimeRange(this.startMillis, this.endMillis);
        }
    }
}
