package unnamed;

public class IntRequestCallback implements ResponseHandler
{

    public final IntRequestTask owner;

    public IntRequestCallback(final IntRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final HttpResponse2 response) {
        String errorMessage = null;
        if (response instanceof ActionResponse) {
            if (response.getStatusCode() == 200) {
                // On success the task calls retry instead of complete, then refreshes the
                // notification for its id.
                IntRequestTask.handleRetry(this.owner);
                VipNotification.removePendingId(this.owner.id);
                return;
            }
            errorMessage = ((ActionResponse)response).getErrorMessage();
        }
        this.owner.accept(response, errorMessage);
    }
}
