/*
 * Creates threads through the default factory, each running a wrapper that first sets the Android
 * thread priority and, when one is given, a StrictMode thread policy on the new thread before it
 * runs the task. Thread names come from the prefix and a counter shared by all threads of this
 * factory.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final StrictMode.ThreadPolicy threadPolicy;
    public final AtomicLong threadCounter;
    public final String namePrefix;
    public final int priority;

    public PriorityThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.threadCounter = new AtomicLong();
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    // Runs on the new thread: applies the priority and the optional StrictMode policy first.
    private void runWithPolicy(Runnable r) {
        // Called without a thread id, this sets the priority of the calling thread, which is why
        // it runs inside the new thread rather than in newThread.
        android.os.Process.setThreadPriority(this.priority);

        if (this.threadPolicy != null) {
            StrictMode.setThreadPolicy(this.threadPolicy);
        }

        r.run();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(() -> {
            PriorityThreadFactory.this.runWithPolicy(r);
        });
        // The counter starts at 0 and getAndIncrement is atomic, so concurrent calls get distinct
        // numbers. A prefix "io" gives "io Thread #0", then "io Thread #1".
        thread.setName(String.format(Locale.ROOT, "%s Thread #%d", this.namePrefix, this.threadCounter.getAndIncrement()));
        return thread;
    }
}
