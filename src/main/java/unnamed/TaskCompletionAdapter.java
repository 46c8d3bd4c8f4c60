/*
 * Play services task continuation: once the task completes, it passes that task and the held
 * TaskCompletionSource to TaskUtils.copyResult, returning null.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionAdapter implements Continuation {
    public final TaskCompletionSource completionSource;

    public TaskCompletionAdapter(TaskCompletionSource t) {
        this.completionSource = t;
    }

    @Override
    public final Object then(Task task) throws Exception {
        TaskUtils.copyResult(this.completionSource, task);
        return null;
    }
}
