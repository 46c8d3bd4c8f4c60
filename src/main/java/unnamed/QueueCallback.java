package unnamed;

import java.util.List;

/**
 * Sends queued items and makes an item from an event's two values.
 */
public interface QueueCallback<T> {
    void onItems(List<T> items);

    T onEvent(String name, String value);
}
