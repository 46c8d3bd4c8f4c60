/*
 * Routes a purchase response back to its task. On success it stores the deposit id on the task's
 * profile state before completing the task. Any other outcome fails the task through accept with a
 * message.
 */
package unnamed;

public class PurchaseResponseListener implements ResponseCallback {

    public final PurchaseRequestTask task;

    public PurchaseResponseListener(final PurchaseRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(final ServerResponse response) {
        if (response instanceof PurchaseResponse) {
            final PurchaseResponse purchaseResponse = (PurchaseResponse) response;

            // A 200 status without a deposit id still counts as a failure.
            if (response.getStatusCode() == 200 && purchaseResponse.depositId != null) {
                task.profileState.setPurchaseDepositId(purchaseResponse.depositId);
                PurchaseRequestTask.complete(task);
            } else {
                task.accept(response, purchaseResponse.getErrorMessage());
            }
        } else {
            // Responses of any other type fail the task with this fixed message.
            final String msg = "Unexpected response. #PUUSCA#1";
            task.accept(response, msg);
        }
    }
}
