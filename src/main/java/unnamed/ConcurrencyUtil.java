/*
 * Holds a Handler bound to the main looper and one small background thread pool, both built once
 * in the static initializer and shared as static fields. Code can post to the main thread through
 * mainHandler or submit background work to executor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConcurrencyUtil {

    public static final Handler mainHandler;

    public static final ThreadPoolExecutor executor;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                // The counter starts at 1 and is shared by all threads this factory makes, so the
                // first thread is ConcurrencyUtil#1 and the next is ConcurrencyUtil#2.
                Thread thread = new Thread(runnable, "ConcurrencyUtil#" + counter.getAndIncrement());
                return thread;
            }
        };
        // Tasks that do not fit into the pool are silently dropped.
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            }
        };
        // ThreadPoolExecutor starts the second thread only when this 5-slot queue is full. So up
        // to 5 tasks wait behind one busy thread, and with 2 running and 5 queued the next task is
        // rejected.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(5);
        executor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, queue, threadFactory, rejectedExecutionHandler);
        // Lets even the core thread exit after 30 seconds idle, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }
}
