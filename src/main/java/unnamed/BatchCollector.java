/*
 * Batches items by time. The first add after a flush starts a list and schedules one flush on the
 * shared timer after window units; that flush is passed to the executor, which swaps the list out
 * under the lock and gives it to the listener. Items added before the swap join that batch, and
 * later ones start a new window.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Collects the items added within one window (which opens with the first item) and hands them
 * to the listener as one list, on the given executor.
 */
public class BatchCollector<T> {
    /**
     * One daemon thread serves every collector, so pending timers do not keep the JVM alive; it
     * only hands work to each collector's executor.
     */
    public static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BatchCollector");
            thread.setDaemon(true);
            return thread;
        }
    });

    public final long window;
    public final TimeUnit unit;
    public final Executor executor;
    public SuccessCallback<List<T>> listener;
    public List<T> items;

    public BatchCollector(long window, TimeUnit unit, Executor executor) {
        this.window = window;
        this.unit = unit;
        this.executor = executor;
    }

    public void setListener(SuccessCallback<List<T>> listener) {
        this.listener = listener;
    }

    public synchronized void add(T item) {
        if (items == null) {
            items = new ArrayList<>();
            TIMER.schedule(new Runnable() {
                @Override
                public void run() {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            flush();
                        }
                    });
                }
            }, window, unit);
        }
        items.add(item);
    }

    /**
     * The listener runs outside the lock, so add can continue meanwhile; with no listener set, the
     * swapped-out batch is dropped.
     */
    public void flush() {
        List<T> batch;
        synchronized (this) {
            batch = items;
            items = null;
        }
        if (batch != null && listener != null) {
            listener.onSuccess(batch);
        }
    }
}
