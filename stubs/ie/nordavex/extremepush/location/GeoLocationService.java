package ie.nordavex.extremepush.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's location service (a device's location is not rebuilt here; the app
 * enables no geofences): it runs and tracks nothing.
 */
public class GeoLocationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
