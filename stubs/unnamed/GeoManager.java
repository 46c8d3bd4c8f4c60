package unnamed;

import android.content.Context;

/**
 * Stand-in for the push SDK's geofence manager (geofences need a device's location, not rebuilt
 * here; the app enables none): keeps whether it was set up.
 */
public class GeoManager {
    public static Context context;

    public static boolean isInitialized() {
        return context != null;
    }

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
