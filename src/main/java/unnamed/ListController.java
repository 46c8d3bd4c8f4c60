/*
 * Runs a repeating task every 50 ms that tells each registered ListEvent to update its jackpot
 * ticker and then refresh its jackpot. Listeners live in a HashSet that is locked on its own
 * monitor, and the task holds that lock while it walks a copy of the set. Only one task is kept at
 * a time, because scheduling cancels the previous one first.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ListController {
    /**
     * Matches the 50 ms period passed to scheduleRepeating: 1000 / 20 = 50.
     */
    public static final int JACKPOT_VALUE_UPDATES_PER_SECOND = 20;
    /**
     * Null whenever no update task is pending.
     */
    public Cancellable jackpotUpdateTask;
    public final Scheduler scheduler;
    /**
     * Adding the same listener twice keeps one entry, so it is called once per tick.
     */
    public final Set<ListEvent> updateListeners;

    public ListController(Scheduler scheduler) {
        this.scheduler = scheduler;
        this.updateListeners = new HashSet();
    }

    /**
     * Static accessor for the anonymous callback; it returns the live set, not a copy.
     */
    public static Set getListeners(ListController controller) {
        return controller.updateListeners;
    }

    public void addListener(ListEvent listEvent) {
        synchronized (this.updateListeners) {
            this.updateListeners.add(listEvent);
        }
    }

    public void clearListeners() {
        synchronized (this.updateListeners) {
            this.updateListeners.clear();
        }
    }

    public void removeListener(ListEvent listEvent) {
        synchronized (this.updateListeners) {
            this.updateListeners.remove(listEvent);
        }
    }

    // Names GameListState uses.
    public void clear() {
        clearListeners();
    }

    public void requestUpdate() {
        scheduleUpdate();
    }

    /**
     * Cancels the task and drops every listener; requestUpdate can restart the task, but listeners
     * must be added again.
     */
    public void stopUpdates() {
        cancelPendingUpdate();
        clearListeners();
    }

    public final void cancelPendingUpdate() {
        // Cleared after cancel, so a second call finds null and does nothing.
        Cancellable cancelable = this.jackpotUpdateTask;
        if (cancelable != null) {
            cancelable.cancel();
            this.jackpotUpdateTask = null;
        }
    }

    public void scheduleUpdate() {
        // Cancelling first keeps at most one repeating task, however often scheduleUpdate is
        // called.
        cancelPendingUpdate();
        this.jackpotUpdateTask = SchedulerUtils.scheduleRepeating(this.scheduler, new SchedulerUtils.Callback() {
            @Override
            public boolean run() {
                synchronized (getListeners(ListController.this)) {
                    // Iterate over a snapshot so listeners may unregister from within the callbacks.
                    Set snapshot = new HashSet<>(getListeners(ListController.this));
                    for (ListEvent listEvent : (Set<ListEvent>) snapshot) {
                        listEvent.updateJackpotTicker();
                    }
                    // All tickers are updated before any jackpot is refreshed, in two passes over
                    // the same copy.
                    for (ListEvent listEvent : (Set<ListEvent>) snapshot) {
                        listEvent.refreshJackpot();
                    }
                    return true;
                }
            }
        }, 50L);
    }
}
