/*
 * Task that asks the client for time bonus values, ignoring its input. LoadResponseCallback uses
 * the menu field and then completes or fails the task.
 */
package unnamed;

public class LoadTask extends CompletionCallback {

  public final NrgsApiClient client;
  public final MenuComponent menu;

  public LoadTask(NrgsApiClient client, MenuComponent menu) {
    this.client = client;
    this.menu = menu;
  }

  public static void completeTask(LoadTask task) {
    task.complete();
  }

  @Override
  public void process(Object model) {
    client.getTimeBonusValues(new LoadResponseCallback(this), null);
  }
}
