package unnamed;

import java.util.Hashtable;

/**
 * Reads values from a parsed JSON object; select moves the reader into a nested object.
 */
public class JsonReader {
    public Hashtable current;

    public JsonReader(Hashtable root) {
        current = root;
    }

    @SuppressWarnings("unchecked")
    public Hashtable<String, Object> getTable(String key, Hashtable<String, Object> fallback) {
        Object value = current != null ? current.get(key) : null;
        return value instanceof Hashtable ? (Hashtable<String, Object>) value : fallback;
    }

    public void select(Hashtable table) {
        current = table;
    }

    public String getString(String key) {
        Object value = current != null ? current.get(key) : null;
        return value != null ? value.toString() : null;
    }
}
