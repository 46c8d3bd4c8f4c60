package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class PaymentStatisticsCallback implements ResponseCallback {

    private final FetchTask task;

  public PaymentStatisticsCallback(FetchTask task) {
    this.task = task;
  }

  @Override
  public void onResponse(ServerResponse response) {
    // Only a PaymentStatisticsResponse with status 200 updates deposit and purchase counts. Anything else
    // fails with no message.
    if ((response instanceof PaymentStatisticsResponse) && response.getStatusCode() == NetworkCallContext.HTTP_OK) {
      PaymentStatisticsResponse statistics = (PaymentStatisticsResponse) response;
      task.user.setNumDeposits(statistics.numDeposits);
      task.user.setNumPurchases(statistics.numPurchases);
      FetchTask.completeTask(task);
            return;
        }
    task.accept(response, null);
    }
}
