package unnamed;

/**
 * Keyed string and boolean settings, each read with a caller-supplied default.
 */
public interface PreferenceStore {
    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
