package unnamed;

public class PurchaseTask extends CompletionCallback {
  
    public final NrgsApiClient client;
    public final GameCollection games;
  public final UserModel user;

    public PurchaseTask(NrgsApiClient client, UserModel user, GameCollection games) {
      this.client = client;
        this.user = user;
        this.games = games;
    }

  public static void completeTask(PurchaseTask task) {
        task.finish();
    }

  @Override
  public void onComplete(Object model) {
    // The max bet falls back to 0 when user or its value is null, and intValue narrows it to int.
    client.getJackpots(
        user != null && user.getMaxBetValue() != null ? user.getMaxBetValue().intValue() : 0,
        new PurchaseResponseCallback(this),
        null);
    }
}
