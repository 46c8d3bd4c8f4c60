/*
 * Receives the task ScheduledTaskBase.schedule has just created, before schedule returns it.
 */
package unnamed;

public interface TaskScheduledListener {

  void onTaskScheduled(Cancellable task);
}
