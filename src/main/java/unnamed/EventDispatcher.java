package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    /**
     * Global, unsynchronized list: listeners stay until removed; a dispatch walks a copy, so one
     * may be added or removed during it.
     */
    public static List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onEvent(int eventId);

        /**
         * Receives the data array as passed, without copying it.
         */
        void onEventWithData(int eventId, int[] data);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void dispatchEvent(int eventId) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Null entries are skipped rather than removed.
            if (listener != null) {
                listener.onEvent(eventId);
            }
        }
    }

    public static void dispatchEventWithData(int eventId, int[] data) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onEventWithData(eventId, data);
            }
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
