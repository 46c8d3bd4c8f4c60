/*
 * Holds a scheduler, event and priority, and schedules that event when executed.
 */
package unnamed;

public final class ExecuteTask implements AppConfig2.Executable {
  public final EventScheduler scheduler;
  public final EventTarget event;
  public final int priority;

  public ExecuteTask(EventScheduler scheduler, EventTarget event, int priority) {
    this.scheduler = scheduler;
    this.event = event;
    this.priority = priority;
  }

  @Override
  public final Object execute() {
    scheduler.schedule(event, priority);
    // Always yields null; scheduling is the only effect.
    return null;
  }
}
