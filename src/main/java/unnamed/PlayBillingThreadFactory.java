/*
 * Thread factory that creates threads through Executors.defaultThreadFactory and renames each one
 * with a fixed prefix plus a shared counter, so the first thread ends in -1 and the next in -2.
 * The AtomicInteger keeps the numbers unique when threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayBillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public PlayBillingThreadFactory(BillingClientHost billingClientHost) {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger atomicInteger = this.threadCounter;
        ThreadFactory threadFactory = this.defaultFactory;
        Thread newThread = threadFactory.newThread(runnable);
        newThread.setName("PlayBillingLibrary-" + atomicInteger.getAndIncrement());
        return newThread;
    }
}
