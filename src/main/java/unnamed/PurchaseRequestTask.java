/*
 * Stores the purchase parameters. process ignores its input and makes one purchase call on the
 * client. That call gets a PurchaseResponseListener bound to this same task, which later completes
 * or fails it.
 */
package unnamed;

/**
 * Completion callback, which executes the purchase request.
 * <p/>
 * It completes when the response has status 200 and a deposit id, and fails otherwise.
 */
public class PurchaseRequestTask extends CompletionCallback {

    public final NrgsApiClient client;
    public final String itemKey;
    /**
     * The count and campaign action id may be null when they do not apply to the purchased item.
     */
    public final Integer count;
    public final Integer campaignActionId;
    public final PaymentMethod paymentMethod;
    public final String gameId;
    public final ProfileState profileState;
    /**
     * This listener is handed to the client call along with the response listener.
     */
    public final RequestLifecycleListener errorCallback;

    public PurchaseRequestTask(final NrgsApiClient client, final String itemKey, final Integer count, final Integer campaignActionId,
                               final PaymentMethod paymentMethod, final String gameId, final ProfileState profileState,
                               final RequestLifecycleListener errorCallback) {
        this.client = client;
        this.itemKey = itemKey;
        this.count = count;
        this.campaignActionId = campaignActionId;
        this.paymentMethod = paymentMethod;
        this.gameId = gameId;
        this.profileState = profileState;
        this.errorCallback = errorCallback;
    }


    @Override
    public void process(Object result) {
        // send to server
        client.purchase(itemKey, count, campaignActionId, paymentMethod, gameId, new PurchaseResponseListener(this), errorCallback);
    }

    /**
     * Static entry point that PurchaseResponseListener uses to complete the task.
     */
    public static void complete(final PurchaseRequestTask task) {
        task.complete();
    }
}
