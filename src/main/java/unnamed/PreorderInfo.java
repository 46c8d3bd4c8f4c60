/*
 * Requires both preorder time fields as longs. JSONObject.getLong throws JSONException if either
 * one is missing or not numeric.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreorderInfo {
    public PreorderInfo(JSONObject json) throws JSONException {
        json.getLong("preorderReleaseTimeMillis");
        json.getLong("preorderPresaleEndTimeMillis");
    }
}
