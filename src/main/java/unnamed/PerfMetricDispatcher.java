/*
 * Sends PerfMetric messages through a transport created lazily from the supplied factory under the
 * given name, with each message encoded as proto bytes. Once created, the transport is kept and
 * reused. Until the factory returns one, each dispatch tries again to create it and logs an error
 * instead of sending.
 */
package unnamed;

import com.google.firebase.perf.v1.PerfMetric;

public final class PerfMetricDispatcher {
    public static final AppLogger logger = AppLogger.getInstance();
    public final String transportName;
    public final Supplier<RequestFactory> transportFactory;

    /**
     * Null until ensureTransport succeeds; after that it is never reset.
     */
    public Request<PerfMetric> transport;

    public PerfMetricDispatcher(
            Supplier<RequestFactory> transportFactory, String transportName) {
        this.transportName = transportName;
        this.transportFactory = transportFactory;
    }

    /**
     * Lazily obtains the transport from the factory and returns whether one is available.
     */
    public final boolean ensureTransport() {
        if (transport == null) {
            // The supplier may return null; the attempt is then repeated on the next call, since
            // transport stays null.
            RequestFactory transportFactory = this.transportFactory.get();

            if (transportFactory != null) {
                transport =
                        transportFactory.createRequest(
                                transportName,
                                PerfMetric.class,
                                EventContext.of("proto"),
                                ProtoMessage::toByteArray);
            } else {
                logger.error("Flg TransportFactory is not available at the moment");
            }
        }

        return transport != null;
    }

    /** Dispatch perf metric. */
    public void dispatch(PerfMetric perfMetric) {
        // When no transport can be had, the metric is dropped after logging, not queued.
        if (!ensureTransport()) {
            logger.error("Unable to dispatch event because Flg Transport is not available");
            return;
        }
        transport.send(Event2.ofDefault(perfMetric));
    }
}
