/*
 * Wraps a Runnable so it can be cancelled before it runs. cancel clears the task under the shared
 * lock, and run copies the task under that lock and runs it only if it has not been cancelled.
 */
package unnamed;

public class CancellableRunnable implements Runnable, Cancellable {
    public final Object lock = new Object();
    public Runnable task;
    public boolean cancelled = false;

    @Override
    public void run() {
        Runnable clone = null;
        synchronized (lock) {
            if (!cancelled && task != null) {
                clone = task;
            }
        }
        // The task runs outside the lock so a long task does not block cancel; a cancel after the
        // copy no longer stops it.
        if (clone != null) {
            clone.run();
        }
    }

    public CancellableRunnable(final Runnable task) {
        this.task = task;
    }

    public CancellableRunnable(TaskScheduledListener taskScheduledListener, final Runnable task) {
        this(task);
        if (taskScheduledListener != null)
            taskScheduledListener.onTaskScheduled(this);
    }

    @Override
    public boolean cancel() {
        synchronized (lock) {
            cancelled = true;
            task = null;
        }
        return true;
    }
}
