/*
 * Handles the stamp-card summary reply for a PurchaseTask. A mapped 200 completes the task. Any
 * other summary response resets the task's model and fails the task with the response message. A
 * response of another type fails the task with a null message and leaves the model untouched.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class PurchaseResultListener implements ResponseCallback {

        /**
         * The owning task. Its model receives the mapped timer and is reset on failure.
         */
        private final PurchaseTask task;

        public PurchaseResultListener(PurchaseTask task) {
            this.task = task;
        }

        @Override
        public void onResponse(ServerResponse serverResponse) {
            String extractedErrorType = null;
            if (serverResponse instanceof StampCardSummaryResponse) {
                StampCardSummaryResponse stampCardSummaryResponse = (StampCardSummaryResponse) serverResponse;
                if (serverResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                    // A mapped 200 completes the owning task. Every other outcome resets the
                    // model and fails the task.
                    if (ModelMapper.applyTimer(stampCardSummaryResponse, task.model)) {
                        PurchaseTask.retry(task);
                        return;
                    }
                }
                task.model.reset();
                extractedErrorType = stampCardSummaryResponse.getMessage();
            }
            task.accept(serverResponse, extractedErrorType);
        }
    }
