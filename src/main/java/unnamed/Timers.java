package unnamed;

/**
 * Repeating tasks on a scheduler (EventsPanel replays its action bar clips with it).
 */
public final class Timers {

    /** A repeated task: it runs again after the period while it returns true. */
    public interface Task {
        boolean run();
    }

    private Timers() {}

    /** Runs the task every period milliseconds on the queue until it returns false or the handle is cancelled. */
    public static Cancellable schedule(final Scheduler queue, final Task task, final long period) {
        final Cancellable[] next = new Cancellable[1];
        final boolean[] cancelled = new boolean[1];
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!cancelled[0] && task.run()) {
                    next[0] = queue.postDelayed(null, this, period);
                }
            }
        };
        next[0] = queue.postDelayed(null, tick, period);
        return new Cancellable() {
            @Override
            public boolean cancel() {
                cancelled[0] = true;
                return next[0] == null || next[0].cancel();
            }
        };
    }
}
