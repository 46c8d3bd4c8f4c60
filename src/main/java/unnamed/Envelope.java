/*
 * Wraps a single TimeRange payload, created either directly or through a builder whose payload
 * starts as null.
 */
package unnamed;

public final class Envelope {
    /**
     * Built with no payload set, so its payload is null.
     */
    public static final Envelope EMPTY = Envelope.builder().build();
    public final TimeRange payload;

    public Envelope(TimeRange payload) {
        this.payload = payload;
    }

    public static EnvelopeBuilder builder() {
        return new EnvelopeBuilder();
    }

    @ProtoField(tag=1)
    public TimeRange getPayload() {
        return this.payload;
    }

    public static final class EnvelopeBuilder {
        public TimeRange payload = null;

        public EnvelopeBuilder setPayload(TimeRange payload) {
            this.payload = payload;
            return this;
        }

        public Envelope build() {
            return new Envelope(this.payload);
        }
    }

}
