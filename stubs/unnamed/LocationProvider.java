package unnamed;

import android.location.Location;

/**
 * Stand-in for the push SDK's location source (a device's location is not rebuilt here): the
 * last location it was given, null until then.
 */
public class LocationProvider {
    public static LocationProvider instance;
    public Location lastLocation;

    public static LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
