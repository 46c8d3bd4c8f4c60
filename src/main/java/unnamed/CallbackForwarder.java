/*
 * Forwards event-sink calls into a FileBackedLog. A list of items is appended as one batch, and
 * each event becomes one entry that the converter builds from the instance and session ids.
 */
package unnamed;

import java.util.List;

public class CallbackForwarder<T> implements ActivityEventSink<T>{
    public final FileBackedLog<T> target;
    public final QueueCallback<T> converter;
    public final boolean notifyOnEmpty;

    public CallbackForwarder(
            FileBackedLog<T> target, QueueCallback<T> converter, boolean notifyOnEmpty) {
        this.target = target;
        this.converter = converter;
        this.notifyOnEmpty = notifyOnEmpty;
    }

    @Override
    public void setItems(List<T> values) {
        target.addAllEntries(values);
    }

    @Override
    public void sendEvent(String instanceId, String sessionId) {
        // The converter runs first, and its result is logged as exactly one entry per event.
        target.addEntry(converter.onEvent(instanceId, sessionId));
    }
}
