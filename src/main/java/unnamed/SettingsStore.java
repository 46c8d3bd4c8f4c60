package unnamed;

/**
 * The game list's settings, kept in the app's file store.
 */
public class SettingsStore {
    public final SizeProvider store;

    public SettingsStore(SizeProvider store) {
        this.store = store;
    }
}
