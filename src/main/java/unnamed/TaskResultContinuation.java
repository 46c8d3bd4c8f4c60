/*
 * A continuation that hands a finished Task and the stored TaskCompletionSource to
 * TaskUtils.forwardResult. It returns null itself, so the continuation's own result is always
 * null.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultContinuation
        implements Continuation
{

    public final Object then(Task task)
            throws Exception
    {
        TaskUtils.forwardResult(completionSource, task);
        return null;
    }

    public TaskResultContinuation(TaskCompletionSource completionSource)
    {
        this.completionSource = completionSource;
    }

    public final TaskCompletionSource completionSource;
}
