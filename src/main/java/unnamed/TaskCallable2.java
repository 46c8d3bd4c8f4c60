package unnamed;

import java.util.concurrent.Callable;

/**
 * Adapter from a {@link Task} into a {@link Callable}.
 *
 */
public final class TaskCallable2 implements Callable<Object> {

  /**
   * The wrapped task.
   */
  public final Task task;

  public TaskCallable2(Task task) {
    this.task = task;
  }

  // implement Callable

  @Override
  public final Object call() {
    // Always returns null; unchecked exceptions from run reach the caller.
    task.run();
    return null;
  }
}
