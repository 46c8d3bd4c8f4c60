/*
 * Counts down a shared AtomicInteger once per completed action and completes the owning
 * DownloadIconsTask when the count reaches zero, while any single error fails that task straight
 * away with its errorTitle.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Aggregates multiple completion callbacks and continues when all complete.
 */
public class CountdownListener implements ActionDispatcher {
    public final DownloadIconsTask task;
    public final AtomicInteger remaining;

    public CountdownListener(DownloadIconsTask task, AtomicInteger remaining) {
        this.task = task;
        this.remaining = remaining;
    }

    @Override
    public synchronized void onActionComplete(int requestId, Object result) {
        // Only the call that brings the counter exactly to zero finishes the task; starting at 3,
        // the third completion does it.
        if (this.remaining.decrementAndGet() == 0) {
            DownloadIconsTask.finish(this.task);
        }
    }

    @Override
    public void onActionError(int requestId, int error, String message) {
        // Errors leave the counter untouched and report the failure regardless of how many actions
        // are still pending.
        this.task.accept(null, this.task.errorTitle);
    }
}
