package unnamed;

/**
 * Tells the game client which login to use.
 */
public abstract class LoginTypeProvider {
    public final NrgsApiClient client;

    public LoginTypeProvider(NrgsApiClient client) {
        this.client = client;
    }

    public abstract LoginType getLoginType();
}
