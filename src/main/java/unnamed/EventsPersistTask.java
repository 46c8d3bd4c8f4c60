/*
 * Adapts a batch write to SynchronizationGuard's critical-section contract: execute passes the
 * stored events to the backend's recordEvents and returns null.
 */
package unnamed;

public final class EventsPersistTask implements SynchronizationGuard.CriticalSection {
    public final EventStore backend;
    public final Iterable events;

    public EventsPersistTask(EventStore backend, Iterable events) {
        this.backend = backend;
        this.events = events;
    }

    @Override
    public final Object execute() {
        this.backend.recordEvents(this.events);
        return null;
    }
}
