/*
 * Handles the player level reply for a SyncTask. The status is stored on the user. A 200 reply
 * that ModelBinder.applyRoster applies to the user completes the task, and a non-200 reply or a
 * failed apply fails it.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class SyncResponseCallback implements ResponseCallback {

  private final SyncTask task;

  public SyncResponseCallback(SyncTask task) {
    this.task = task;
  }

  @Override
  public void onResponse(ServerResponse response) {
    if (response instanceof PlayerLevel) {
      PlayerLevel level = (PlayerLevel) response;
      int statusCode = response.getStatusCode();
      task.user.setLastXpDetailResponseCode(statusCode);
      if (statusCode != NetworkCallContext.HTTP_OK) {
        task.accept(response, null);
      } else if (ModelBinder.applyRoster(level, task.user)) {
        SyncTask.completeTask(task);
      } else {
        // This fails with the level's own message, unlike the non-200 branch, which passes none.
        task.accept(level, level.getMessage());
      }
    }
  }
}
