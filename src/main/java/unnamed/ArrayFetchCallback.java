/*
 * Handles the notifications reply for an ArrayFetchTask. An OK NotificationsResponse is bound into
 * the owner's user model, and if binding succeeds the task completes with that user's
 * notifications. Every other outcome reaches accept, with the server's error message only for a
 * non-OK NotificationsResponse.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class ArrayFetchCallback implements ResponseHandler
{

    public final ArrayFetchTask owner;

    public ArrayFetchCallback(final ArrayFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final ServerResponse response) {
        final int statusCode = response.getStatusCode();
        String errorMessage = null;
        if (response instanceof NotificationsResponse) {
            final NotificationsResponse validationResponse = (NotificationsResponse)response;
            if (statusCode != NetworkCallContext.HTTP_OK) {
                errorMessage = validationResponse.getErrorMessage();
            }
            else {
                if (ModelBinder.applyItems(validationResponse, this.owner.user)) {
                    this.owner.complete(this.owner.user.getNotifications());
                    return;
                }
                errorMessage = null;
            }
        }
        this.owner.accept(response, errorMessage);
    }
}
