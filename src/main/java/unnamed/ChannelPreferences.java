package unnamed;

/**
 * The DialogManager of the app: keys in the shared preferences (Prefs). A flag that is set is a
 * stored key, a flag cleared is a removed one, so contains tells whether it is on.
 */
public class ChannelPreferences implements DialogManager {

    @Override
    public void put(String key, String value) {
        Prefs.putStringPreference(key, value);
    }

    /**
     * Prefs writes at once (commit) either way, so the synchronize flag asks for nothing more.
     */
    @Override
    public void set(String key, boolean truth, boolean synchronize) {
        if (truth) {
            Prefs.putBooleanPreference(key, true);
        } else {
            Prefs.removePreference(key);
        }
    }

    @Override
    public boolean contains(String key) {
        return Prefs.hasPreference(key);
    }
}
