/*
 * Builds each task through the subclass's createTask, reports it to the listener only if that
 * implements TaskScheduledListener, then returns it.
 */
package unnamed;

public abstract class ScheduledTaskBase implements Scheduler {

  @Override
  public Cancellable schedule(Object listener, Runnable runnable, long delayMillis) {
    Cancellable task = createTask(runnable, delayMillis);

    if (listener instanceof TaskScheduledListener) {
      ((TaskScheduledListener) listener).onTaskScheduled(task);
    }

    return task;
  }

  public abstract Cancellable createTask(Runnable runnable, long delay);
}
