package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide registry of the observers that events are reported to; AndroidApplication registers
 * an ActivityObserver at start.
 */
public class Events {
    public static final List<Object> observers = new CopyOnWriteArrayList<Object>();

    public static void register(Object observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
