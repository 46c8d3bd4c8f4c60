/*
 * Wraps a TaskRunner as a Callable: each call runs execute once, and any exception it throws
 * reaches the caller.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs the task's work and returns null.
 */
public final class TaskCallable implements Callable<Object> {
    public final TaskRunner task;

    public TaskCallable(TaskRunner task) {
        this.task = task;
    }

    @Override
    public final Object call() throws Exception {
        task.execute();
        return null;
    }
}
