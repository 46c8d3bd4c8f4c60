package unnamed;

/**
 * Starts the player's session services; follows the state machine's events.
 */
public class SessionStarter implements DownloadListener {
    public final AppContext context;

    public SessionStarter(AppContext context) {
        this.context = context;
    }

    public void start() {
    }

    @Override
    public void onResult(BaseRecord event) {
    }
}
