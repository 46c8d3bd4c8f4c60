/*
 * Wraps org.json parsing and lookups so that callers test for null instead of catching exceptions.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The support SDK's reads of org.json values: a missing, null or unparsable value gives null.
 */
public class SupportJsonUtils {
    public static JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String getString(String key, JSONObject json) {
        // Any value that is present and not JSON null is turned into text by optString, so a
        // number 5 comes back as "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    public static JSONObject getJsonObject(String key, JSONObject json) {
        return json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(String key, JSONObject json) {
        return json.optJSONArray(key);
    }
}
