/*
 * Deferred command whose execute stores its event in the EventStore under the timestamp fixed at
 * construction, then returns null.
 */
package unnamed;

public final class PersistEventTask implements AppConfig2.Executable {
    public final EventStore handler;
    public final TransportContext event;
    public final long timestamp;

    public PersistEventTask(EventStore eventStore, TransportContext transportContext, long l) {
        this.handler = eventStore;
        this.event = transportContext;
        this.timestamp = l;
    }

    @Override
    public final Object execute() {
        this.handler.persist(this.event, this.timestamp);
        return null;
    }
}
