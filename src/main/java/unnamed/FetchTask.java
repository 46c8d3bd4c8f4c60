package unnamed;

public class FetchTask extends CompletionCallback {

  public final NrgsApiClient client;
    public final UserModel user;

    public FetchTask(NrgsApiClient client, UserModel userModel) {
      this.client = client;
        this.user = userModel;
    }

  public static void completeTask(FetchTask task) {
        task.complete();
    }

  @Override
  public void process(Object model) {
        // PaymentStatisticsCallback stores the counts on user, then finishes or fails this task.
        this.client.getPaymentStatistics(new PaymentStatisticsCallback(this), null);
    }
}
