/*
 * Task that sends setNotifications for one notification id and completes through
 * IntRequestCallback. handleRetry lets that callback call complete on it.
 */
package unnamed;

public class IntRequestTask extends CompletionCallback
{

    public final int id;
    public final NrgsApiClient client;

    public IntRequestTask(final NrgsApiClient client, final int id) {
        this.client = client;
        this.id = id;
    }

    // Gives the callback access to complete().
    public static void handleRetry(final IntRequestTask intRequestTask) {
        intRequestTask.complete();
    }

    @Override
    public void process(final Object o) {
        this.client.setNotifications(this.id, new IntRequestCallback(this), null);
    }
}
