/*
 * Continuation that passes each finished task, with its stored TaskCompletionSource, to
 * TaskUtils.forwardResult. It returns null, so anything chained after it gets no value.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionForwarder implements Continuation {
    public final TaskCompletionSource taskSource;

    public TaskCompletionForwarder(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final Object then(Task task) throws Exception {
        TaskUtils.forwardResult(this.taskSource, task);
        return null;
    }
}
