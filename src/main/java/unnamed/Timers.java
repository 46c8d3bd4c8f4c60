package unnamed;

/**
 * Repeating tasks on a scheduler (EventsPanel replays its action bar clips with it): SchedulerUtils'
 * periodic task under the names EventsPanel gives it.
 */
public final class Timers {

    /** A repeated task: it runs again after the period while it returns true. */
    public interface Task extends SchedulerUtils.Callback {
    }

    private Timers() {}

    /** Runs the task every period milliseconds on the queue until it returns false or the handle is cancelled. */
    public static Cancellable schedule(Scheduler queue, Task task, long period) {
        return SchedulerUtils.scheduleRepeating(queue, task, period);
    }
}
