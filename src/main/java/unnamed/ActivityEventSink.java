package unnamed;

import java.util.List;

/**
 * Takes tag or impression events and sends them: at once (INSTANT), when the app asks (MANUAL)
 * or on activity changes (VISIBILITY).
 */
public interface ActivityEventSink<T> {
    enum Mode { INSTANT, MANUAL, VISIBILITY }

    /** Puts items (back) in the queue. */
    void setItems(List<T> items);

    void sendEvent(String name, String value);
}
