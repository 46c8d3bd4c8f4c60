/*
 * Provides shared executors: the main-thread one, a daemon background pool, the default alias of
 * that pool, and one that runs a task at once on the caller's thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executors AsyncChain steps run on: the main looper, a background pool, or the caller's thread.
 */
public final class AsyncExecutors {
    public static final Executor MAIN = MainThreadExecutor.INSTANCE;

    /**
     * The cached pool starts threads as needed and reuses idle ones. Its threads are daemons, so
     * queued work does not keep the process alive.
     */
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            // The counter gives each new thread a distinct number, starting at 1.
            Thread thread = new Thread(runnable, "Scheduler3#" + counter.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The same pool object as BACKGROUND, not a separate one.
     */
    public static final Executor DEFAULT = BACKGROUND;

    /**
     * Runs the task synchronously inside execute, so its exceptions reach the caller.
     */
    public static final Executor DIRECT = new Executor() {
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * Only a holder of constants, never instantiated.
     */
    private AsyncExecutors() {
    }
}
