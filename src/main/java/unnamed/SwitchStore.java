/*
 * Declares a keyed store taking string values, booleans with a synchronize flag, and lookups by
 * key.
 */
package unnamed;

public interface SwitchStore {
    void put(String key, String value);

    void set(String key, boolean truth, boolean synchronize);

    boolean contains(String key);
}
