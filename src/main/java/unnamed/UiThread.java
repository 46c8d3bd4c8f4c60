package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main (UI) thread, now or after a delay.
 */
public final class UiThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Runs task after delayMs; the returned handle cancels it. The owner, when given, is told of
     * the task so it can cancel it when it is released.
     */
    public static Cancellable postDelayed(TaskScheduledListener owner, long delayMs, final Runnable task) {
        Cancellable handle = new Cancellable() {
            @Override
            public boolean cancel() {
                boolean pending = handler.hasCallbacks(task);
                handler.removeCallbacks(task);
                return pending;
            }
        };
        if (owner != null) {
            owner.onTaskScheduled(handle);
        }
        handler.postDelayed(task, delayMs);
        return handle;
    }
}
