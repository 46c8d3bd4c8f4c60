package unnamed;

/**
 * A scheduler that can run {@link Runnable Runnables}, either after a given delay,
 * or as soon as possible.
 */
public interface Scheduler5 {

    /**
     * Request execution of a {@link Runnable}.
     *
     * @param task a block of code to run
     */
    void post(Runnable task);

    /**
     * Schedule a {@link Runnable} for execution after a delay.
     *
     * @param delayMillis the delay before running
     * @param task the task to schedule
     */
    void postDelayed(long delayMillis, Runnable task);
}
