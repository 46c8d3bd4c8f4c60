/*
 * One callback class with two modes, chosen by the constructor. A task with a StampCardModel
 * fetches the stamp card, and PurchaseResultListener settles it. A task with a GameCollection
 * fetches jackpots through PurchaseResponseCallback. Both constructors point api and client at the
 * same client object.
 */
package unnamed;

public class PurchaseTask extends CompletionCallback {
    final NrgsApiClient api;
    final StampCardModel model;

    public final NrgsApiClient client;
    public final GameCollection games;
    public final UserModel user;

    /**
     * Leaves user and games null, so process takes the stamp-card path.
     */
    public PurchaseTask(NrgsApiClient api, StampCardModel model) {
        this.api = api;
        this.model = model;
        this.client = api;
        this.user = null;
        this.games = null;
    }

    public PurchaseTask(NrgsApiClient client, UserModel user, GameCollection games) {
        this.client = client;
        this.user = user;
        this.games = games;
        this.api = client;
        this.model = null;
    }

    /**
     * Has the same effect as completeTask: it just completes the task.
     */
    public static void retry(final PurchaseTask task) {
        task.complete();
    }

    public static void completeTask(PurchaseTask task) {
        task.complete();
    }

    @Override
    public void process(Object result) {
        // Built with a game collection, this is the jackpots task; otherwise the stamp-card task.
        if (games != null) {
            fetchJackpots();
            return;
        }
        // Every run sends a fresh stamp-card request with a new listener.
        api.getStampCard(new PurchaseResultListener(this), null);
    }

    /**
     * Sends the user's maximum bet as an int, or 0 when either the user or its maximum bet is
     * null.
     */
    public void fetchJackpots() {
        client.getJackpots(
            user != null && user.getMaxBetValue() != null ? user.getMaxBetValue().intValue() : 0,
            new PurchaseResponseCallback(this),
            null);
    }
}
