/*
 * Forwards a finished Task, together with the stored token, to the owner's onRequestFinished. It
 * then returns that same Task, so a chained continuation receives it unchanged.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class TaskContinuation implements Continuation {
    public final TaskHandler owner;
    public final String token;

    public TaskContinuation(TaskHandler taskHandler, String tag) {
        this.owner = taskHandler;
        this.token = tag;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        this.owner.onRequestFinished(this.token, task);
        return task;
    }
}
