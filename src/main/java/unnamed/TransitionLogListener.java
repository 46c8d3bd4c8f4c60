/*
 * Listens to state lifecycle callbacks. It records recent info ids and reports each logged event
 * to the tracker as a screen view; warnings, errors and events with data are ignored.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

public class TransitionLogListener implements StateLifecycleListener {
    public final UserPropertyTracker callback;
    /**
     * Ids are stored newest first, so the front of the deque is the latest one.
     */
    public Deque<Integer> history;

    public TransitionLogListener(UserPropertyTracker callback) {
        this.callback = callback;
        this.history = new ArrayDeque<>();
    }

    @Override // unnamed.StateLifecycleListener
    public void logInfo(String message, int group, int id) {
        // Keeps only the 20 most recent ids.
        this.history.addFirst(id);
        // Each add can overshoot by exactly one, so removing one element from the tail brings the
        // size back to 20.
        if (this.history.size() > 20) {
            this.history.removeLast();
        }
    }

    @Override // unnamed.StateLifecycleListener
    public void logWarning(String message, int group, int id) {
    }

    @Override // unnamed.StateLifecycleListener
    public void logError(String message, int group, int id) {
    }

    @Override // unnamed.StateLifecycleListener
    public void logEvent(String eventName, int group, Object data, int eventId) {
        // The event name is used as the screen name; group, data and eventId are not passed on.
        this.callback.notifyListeners(TrackingEvent.Events.screenViewed(eventName));
    }

    @Override // unnamed.StateLifecycleListener
    public void logEventWithData(String eventName, int group, Object data, int eventCode) {
    }
}
