/*
 * Handles the reply to a notification update for an IntRequestTask. An OK map response completes
 * the task and drops its id from the pending ids. Any other outcome goes to accept, with the map's
 * error message when one is available.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class IntRequestCallback implements ResponseHandler
{

    public final IntRequestTask owner;

    public IntRequestCallback(final IntRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final ServerResponse response) {
        String errorMessage = null;
        if (response instanceof HashtableJsonObject) {
            if (response.getStatusCode() == NetworkCallContext.HTTP_OK) {
                // On success the task completes, then the notification's id leaves the pending
                // ids.
                IntRequestTask.handleRetry(this.owner);
                VipNotification.removePendingId(this.owner.id);
                return;
            }
            errorMessage = ((HashtableJsonObject)response).getErrorMessage();
        }
        this.owner.accept(response, errorMessage);
    }
}
