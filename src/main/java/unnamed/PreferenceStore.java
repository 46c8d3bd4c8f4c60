package unnamed;

/**
 * Keyed string and boolean settings, each read with a caller-supplied default.
 */
public interface PreferenceStore {
    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    /** The fingerprint id the attribution service gave this device, or "bnc_no_value". */
    default String getDeviceFingerprintId() {
        return getString("bnc_device_fingerprint_id", "bnc_no_value");
    }

    /** The id the app set for its user at the attribution service, or "bnc_no_value". */
    default String getDeveloperIdentity() {
        return getString("bnc_identity", "bnc_no_value");
    }
}
