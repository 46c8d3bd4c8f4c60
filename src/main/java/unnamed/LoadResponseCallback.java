/*
 * Handles the time bonus values reply for a LoadTask. A 200 reply whose values
 * TimedBonusValuesValidator accepts against the menu's config closes the menu and completes the
 * task. Any other reply fails the task with its status, plus the body when it is a
 * DefaultHttpResponse.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class LoadResponseCallback implements ResponseCallback {

  private final LoadTask task;

  public LoadResponseCallback(LoadTask task) {
    this.task = task;
  }

  @Override
  public void onResponse(ServerResponse response) {
    // Stays null for replies that are not a DefaultHttpResponse, so the task fails without a message.
    String failMessage = null;
    if (response instanceof DefaultHttpResponse) {
      DefaultHttpResponse bodyResponse = (DefaultHttpResponse) response;
      TimedBonusModel state = task.menu.getConfig();
      if (response.getStatusCode() != NetworkCallContext.HTTP_OK) {
        failMessage = bodyResponse.getBody();
      } else if (TimedBonusValuesValidator.isValid(bodyResponse, state)) {
        task.menu.close();
        LoadTask.completeTask(task);
        return;
      } else {
        failMessage = bodyResponse.getBody();
        // A 200 reply that is rejected resets the config before its status is recorded on it.
        state.reset();
      }
      state.onStatus(response.getStatusCode());
    }
    task.accept(response.getStatusCode(), failMessage);
  }
}
