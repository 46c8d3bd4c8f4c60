package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends each event as soon as it comes, with any items queued in the log before it.
 */
public class InstantSender<T> implements ActivityEventSink<T> {
    public final FileBackedLog<T> log;
    public final QueueCallback<T> callback;
    public final boolean tags;

    public InstantSender(FileBackedLog<T> log, QueueCallback<T> callback, boolean tags) {
        this.log = log;
        this.callback = callback;
        this.tags = tags;
    }

    @Override
    public void setItems(List<T> items) {
        log.addAllEntries(items);
    }

    @Override
    public void sendEvent(String name, String value) {
        List<T> items = new ArrayList<>(log.readLog());
        log.clearFile();
        items.add(callback.onEvent(name, value));
        callback.onItems(items);
    }
}
