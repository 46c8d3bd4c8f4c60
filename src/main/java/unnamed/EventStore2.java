/*
 * Contract for a closeable set of event records grouped by transport context, with per-context
 * timestamps, a version number, and bulk update and delete.
 */
package unnamed;

import java.io.Closeable;

public interface EventStore2 extends Closeable {
    Iterable<TransportContext> getAllEvents();

    EventRecord2 insertEvent(TransportContext transportContext, PropertyBag propertyBag);

    long getTimestamp(TransportContext transportContext);

    boolean hasEvent(TransportContext transportContext);

    void updateAll(Iterable<EventRecord2> iterable);

    int getVersion();

    void deleteEvents(Iterable<EventRecord2> iterable);

    Iterable<EventRecord2> getEntries(TransportContext transportContext);

    void setTimestamp(TransportContext transportContext, long timestamp);
}
