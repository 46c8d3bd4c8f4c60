package unnamed;

import android.content.Context;
import android.content.Intent;

import ie.nordavex.extremepush.location.GeoLocationService;

/**
 * Stand-in for the push SDK's starter of its location service on Android 8+ (a device's location
 * is not rebuilt here; the app enables no geofences): starts GeoLocationService.
 */
public class ServiceStarter {
    public static ServiceStarter instance;
    public Context context;

    public static ServiceStarter getInstance() {
        if (instance == null) {
            instance = new ServiceStarter();
        }
        return instance;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
        start();
    }

    public void start() {
        if (context != null) {
            context.startService(new Intent(context, GeoLocationService.class));
        }
    }
}
