/*
 * Queues errors until an error handler is set, then, holding the shared lock, passes each queued
 * error to that handler, oldest first.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ErrorForwardingTask extends BaseTask<Void> {
    public Queue<Throwable> pendingErrors = new ConcurrentLinkedQueue<>();
    public Object lock = new Object();
    public ErrorListener errorHandler;

    public void setErrorHandler(ErrorListener handler) {
        Object lockHandler = this.lock;
        synchronized (lockHandler){
            this.errorHandler = handler;
            // Passing null ends the loop at once, so queued errors stay until a non-null handler
            // is set.
            while (this.errorHandler != null && !this.pendingErrors.isEmpty()) {
                if(this.errorHandler != null){
                    this.errorHandler.onError(this.pendingErrors.poll());
                }
            }
        }
    }

    public interface ThrowingAction {
        void execute(Emitter emitter) throws Exception;
    }
}
