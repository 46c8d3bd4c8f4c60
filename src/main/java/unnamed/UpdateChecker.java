package unnamed;

/**
 * Tells the player of a newer build of the app; follows the state machine's events.
 */
public class UpdateChecker implements DownloadListener {
    public final AppContext context;
    public final UpdateSource source;

    public UpdateChecker(AppContext context, UpdateSource source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public void onResult(BaseRecord event) {
    }
}
