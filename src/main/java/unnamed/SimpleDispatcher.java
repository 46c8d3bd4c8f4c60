/*
 * Runs background work on a fixed pool and posts other work to the Android main thread through a
 * Handler created on first use.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Default dispatcher: a small thread pool for background work, a main-Looper Handler for the rest. */
public class SimpleDispatcher extends TaskDispatcher {
    /**
     * At most two runnables run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService background = Executors.newFixedThreadPool(2);
    private volatile Handler mainHandler;

    @Override
    public void executeInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMain(Runnable runnable) {
        // Double-checked locking: volatile makes the Handler built under the lock visible to other
        // threads, and the inner check stops two racing callers from each creating one.
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }
}
