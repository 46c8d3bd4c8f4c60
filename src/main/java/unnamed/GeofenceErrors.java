/*
 * Maps geofence error codes to messages. For code 1000 it also moves stored old locations into the
 * fallback slot, clears the old ones and starts a GeofenceFallback with the parsed fallback
 * locations.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class GeofenceErrors {

    public static String getErrorMessage(Context context, int errorCode) {
        switch(errorCode) {
            case 1000:

                try {
                    // The fallback runs only while old locations are non-empty. Clearing them
                    // means repeated 1000 codes start it once, until old locations are stored
                    // again.
                    if (!TextUtils.isEmpty(PushPreferences.getOldLocations(context))) {
                        PushPreferences.setFallbackLocations(PushPreferences.getOldLocations(context), context);
                        PushPreferences.setOldLocations(context, null);
                        new GeofenceFallback(context.getApplicationContext()).start(ResponseCodes.parseLocations(PushPreferences.getFallbackLocations(context), context));
                    }
                } catch (Exception e) {
                    PushLog.log("Geofence", "Did not initialise fallback procedure");
                }

                return "Geofence not available";

            case 1001:
                return "Too many geofences";

            case 1002:
                return "Too many pending intents";

            default:
                return "Unknown geofence error. Code = " + errorCode;
        }
    }
}
