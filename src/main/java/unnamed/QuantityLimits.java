/*
 * Checks that the JSON object holds integer "maximumQuantity" and "remainingQuantity" values.
 * getInt throws JSONException when either is missing or not convertible, and neither value is
 * stored.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuantityLimits {

    private static final String MAXIMUM_QUANTITY = "maximumQuantity";
    private static final String REMAINING_QUANTITY = "remainingQuantity";

    public QuantityLimits(JSONObject object) throws JSONException {
        object.getInt(MAXIMUM_QUANTITY);
        object.getInt(REMAINING_QUANTITY);
    }

}
