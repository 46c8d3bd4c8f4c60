/*
 * Handles the jackpot list reply for a PurchaseTask. A 200 JackpotList is parsed into the task's
 * games and completes the task. A non-200 JackpotList fails it with the body, and other replies
 * fail it with the status alone.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class PurchaseResponseCallback implements ResponseCallback {

  private final PurchaseTask task;

  public PurchaseResponseCallback(PurchaseTask purchaseTask) {
    this.task = purchaseTask;
  }

  @Override
  public void onResponse(ServerResponse response) {
    int statusCode = response.getStatusCode();
    if (response instanceof JackpotList) {
      if (statusCode == NetworkCallContext.HTTP_OK) {
        GameListUtils.parseGameListResponse((JackpotList) response, task.games);
        PurchaseTask.completeTask(task);
      } else {
        task.accept(statusCode, ((JackpotList) response).getBody());
      }
      // The status is recorded after either JackpotList branch.
      task.games.setLastJackpotsResponseCode(statusCode);
      return;
    }
    task.accept(response.getStatusCode(), null);
  }
}
