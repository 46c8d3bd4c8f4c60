/*
 * Immutable pair of longs with a builder; the ProtoField tags mark first as 1 and second as 2.
 */
package unnamed;

public final class LongRange {
    /**
     * Built with nothing set, so both values are 0.
     */
    public static final LongRange DEFAULT = builder().build();

    public final long first;
    public final long second;

    public LongRange(final long first, final long second) {
        this.first = first;
        this.second = second;
    }

    public static Builder builder() {
        return new Builder();
    }

    @ProtoField(
            tag = 2
    )
    public long getSecond() {
        return second;
    }

    @ProtoField(
            tag = 1
    )
    public long getFirst() {
        return first;
    }

    /**
     * Mutable and reusable: each build copies the current fields into a new LongRange, and any
     * field left unset stays 0.
     */
    public static final class Builder {
        public long first = 0L;
        public long second = 0L;

        public LongRange build() {
            return new LongRange(first, second);
        }

        public Builder setSecond(long value) {
            this.second = value;
            return this;
        }

        public Builder setFirst(long value) {
            this.first = value;
            return this;
        }

    }
}
