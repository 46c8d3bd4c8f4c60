package unnamed;

import android.content.Context;

/**
 * Handles the answer to a location check (the geofences near the device); a failure is logged.
 */
public class LocationCheckHandler extends FailureLogHandler {
    public LocationCheckHandler(Context context) {
        super(context, "LocationCheckHandler", "Location check failed: ");
    }
}
