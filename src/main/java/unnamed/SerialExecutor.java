/*
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor. execute queues
 * a QueuedTask and starts it only when nothing is active; each QueuedTask, when its task ends,
 * calls scheduleNext to hand over the next queued one. The lock guards both the queue and active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    /**
     * Null means idle; otherwise the task currently handed to the executor.
     */
    public volatile Runnable active;
    public final Executor executor;
    public final Object lock;
    public final ArrayDeque<QueuedTask> tasks;

    public static class QueuedTask implements Runnable {
        public final Runnable runnable;
        public final SerialExecutor serialExecutor;

        public QueuedTask(SerialExecutor serialExecutor, Runnable runnable) {
            this.serialExecutor = serialExecutor;
            this.runnable = runnable;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.runnable.run();
            } finally {
                this.serialExecutor.scheduleNext();
            }
        }
    }

    public SerialExecutor(Executor executor) {
        this.executor = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    public boolean hasPending() {
        boolean z;
        synchronized (this.lock) {
            // Counts only waiting tasks; the running task has already been polled off.
            z = !this.tasks.isEmpty();
        }
        return z;
    }

    public void scheduleNext() {
        synchronized (this.lock) {
            Runnable poll = this.tasks.poll();
            this.active = poll;
            if (poll != null) {
                this.executor.execute(poll);
            }
        }
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new QueuedTask(this, runnable));
            // Checked under the lock, so with A running a newly added B just waits until A's
            // finally starts it.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
