/*
 * Runs scheduler work on one handler tied to the main looper: dispatch runs a task at once when
 * called on the main thread and queues it otherwise, while post always queues it, even from the
 * main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Scheduler on the main (UI) thread, where the state machine and the views run.
 */
public class ThreadSchedulerImpl implements ThreadScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AppContext context;

    @Override
    public void init(AppContext context) {
        this.context = context;
    }

    @Override
    public void dispatch(Runnable task) {
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    @Override
    public void post(Runnable task) {
        handler.post(task);
    }

    @Override
    public Cancellable postDelayed(Object owner, final Runnable task, long delayMillis) {
        // A negative delay is clamped to zero, so -50 runs as soon as the queue allows; owner
        // becomes the message token.
        handler.postAtTime(task, owner, SystemClock.uptimeMillis() + Math.max(0L, delayMillis));
        return new Cancellable() {
            @Override
            public boolean cancel() {
                // True only if the task was still queued; removeCallbacks drops every queued copy
                // of this runnable on the handler.
                boolean pending = handler.hasCallbacks(task);
                handler.removeCallbacks(task);
                return pending;
            }
        };
    }

    @Override
    public Cancellable schedule(Object owner, Runnable task, long delayMillis) {
        return postDelayed(owner, task, delayMillis);
    }
}
