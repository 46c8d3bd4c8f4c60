/*
 * Completes a TaskCompletionSource<String> from task callbacks. A failure sets the source's
 * exception, and a snapshot that is available, loaded or set supplies the result value.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultListener implements TaskResultHandler {
    public final TaskCompletionSource<String> resultSource;

    public TaskResultListener(TaskCompletionSource<String> resultSource) {
        this.resultSource = resultSource;
    }

    @Override
    public boolean onFailure(Exception cause) {
        // Failures complete resultSource with the cause.
        resultSource.trySetException(cause);
        return false;
    }

    @Override
    public boolean handleTaskResult(TaskSnapshot snapshot) {
        if (snapshot.isAvailable() || snapshot.isLoaded() || snapshot.isSet()) {
            // trySetResult leaves an already completed source unchanged instead of throwing, so
            // repeated or late callbacks are harmless.
            resultSource.trySetResult(snapshot.getValue());
            return true;
        }
        // Any other snapshot leaves the source pending.
        return false;
    }
}
