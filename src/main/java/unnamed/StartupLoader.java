package unnamed;

/** What the lobby loads once it has started: the startup offers' check for the lobby, once per run. */
public class StartupLoader {
    public final AppContext context;
    public boolean loaded;

    public StartupLoader(AppContext context) {
        this.context = context;
    }

    public void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        StartupOffers.load(context, null, false, null).execute();
    }
}
