/*
 * Task that requests the player level details, ignoring its input. SyncResponseCallback records
 * the reply on user and then completes or fails this task.
 */
package unnamed;

public class SyncTask extends CompletionCallback {

  public final NrgsApiClient client;
    public final UserModel user;

    public SyncTask(NrgsApiClient client, UserModel userModel) {
        this.client = client;
        this.user = userModel;
    }

  public static void completeTask(SyncTask task) {
        task.complete();
    }

  @Override
  public void process(Object model) {
        this.client.getPlayerLevelDetails(new SyncResponseCallback(this), null);
    }
}
