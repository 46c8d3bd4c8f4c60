package unnamed;

/**
 * Runs the game's work on its thread. dispatch runs a task at once when called on that thread,
 * else like post; post runs it as soon as possible; postDelayed and schedule run it after a
 * delay, tagged with its owner (may be null), and can be cancelled.
 */
public interface Scheduler extends java.util.concurrent.Executor {
    /** Runs the task on this scheduler's thread, as post does. */
    @Override
    default void execute(Runnable task) {
        post(task);
    }

    void dispatch(Runnable task);

    void post(Runnable task);

    Cancellable postDelayed(Object owner, Runnable task, long delayMillis);

    Cancellable schedule(Object owner, Runnable task, long delayMillis);

    default Cancellable scheduleDelayed(Object owner, Runnable task, long delayMillis) {
        return postDelayed(owner, task, delayMillis);
    }

    /** The time its delays count from, in milliseconds. */
    default long now() {
        return System.currentTimeMillis();
    }

    /** The scheduler itself, under the name the account screen's callers use (router.getScheduler().getTimer()). */
    default Scheduler getTimer() {
        return this;
    }
}
