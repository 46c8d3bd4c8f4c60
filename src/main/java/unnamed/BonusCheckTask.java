/*
 * Task that requests the ten last played games and hands the reply to BonusCheckCallback. That
 * callback applies it through RemoteParamsApplier together with the user, game collection, config
 * and receiver held here.
 */
package unnamed;

public class BonusCheckTask extends CompletionCallback
{

    public final NrgsApiClient client;
    public final UserModel user;
    public final GameCollection collection;
    public final AppConfig config;
    public final ChannelListener receiver;

    public BonusCheckTask(final NrgsApiClient client, final UserModel user, final GameCollection collection, final AppConfig config, final ChannelListener receiver) {
        this.client = client;
        this.user = user;
        this.collection = collection;
        this.config = config;
        this.receiver = receiver;
    }

    @Override
    public void process(final Object o) {
        this.client.getLastPlayedGames(10, new BonusCheckCallback(this), null);
    }
}
