package unnamed;

public class PurchaseTask extends SuccessCallback {
    final NrgsApiClient api;
    final StampCardModel model;

    public PurchaseTask(NrgsApiClient api, StampCardModel model) {
        this.api = api;
        this.model = model;
    }

    public static void retry(final PurchaseTask task) {
        task.restart();
    }

    @Override
    public void execute(Object result) {
        // Every run, including each restart, sends a fresh stamp-card request with a new listener.
        api.getStampCard(new PurchaseResultListener(this), null);
    }
}
