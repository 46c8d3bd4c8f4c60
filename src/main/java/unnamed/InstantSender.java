package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Sends each event as soon as it comes; items handed back after a failed send are kept in the log.
 */
public class InstantSender<T> implements ActivityEventSink<T> {
    public final FileBackedLog<T> log;
    public final QueueCallback<T> callback;

    public InstantSender(FileBackedLog<T> log, QueueCallback<T> callback, boolean tags) {
        this.log = log;
        this.callback = callback;
    }

    @Override
    public void setItems(List<T> items) {
        log.addAllEntries(items);
    }

    @Override
    public void sendEvent(String name, String value) {
        callback.onItems(Collections.singletonList(callback.onEvent(name, value)));
    }
}
