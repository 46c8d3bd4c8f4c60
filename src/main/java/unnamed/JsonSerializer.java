/*
 * Turns a SerializableItem into a JSONObject, optionally with details.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonSerializer {
    JSONObject serialize(SerializableItem item, boolean includeDetails);
}
