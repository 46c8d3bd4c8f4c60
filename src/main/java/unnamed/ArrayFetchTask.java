/*
 * Task that asks the API client for notifications and resolves with a VipNotification array.
 * ArrayFetchCallback reads user from this task, does the binding and finishes it.
 */
package unnamed;

public class ArrayFetchTask extends ProgressTask<VipNotification[]>
{

    public final UserModel user;
    public final NrgsApiClient client;
    public final RequestLifecycleListener options;

    public ArrayFetchTask(final NrgsApiClient client, final UserModel user, final RequestLifecycleListener options) {
        this.client = client;
        this.user = user;
        this.options = options;
    }

    @Override
    public void process(final Object o) {
        this.client.getNotifications(new ArrayFetchCallback(this), this.options);
    }
}
