/*
 * Builds flat string maps describing beacon and location hits and exits; each map names the event
 * type, the beacon or geo id, the stored device id and the current time in seconds.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * The upstream (FCM) forms of beacon and location hits, for apps that send them that way.
 */
public final class PushRequestFactory {
    public static Map<String, String> hit(Context context, String type, String id) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("id", id);
        data.put("device_id", PushPreferences.getServerDeviceId(context));
        // Whole seconds since the epoch, as a string: a clock of 12345 ms gives "12".
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    public static Map<String, String> beaconHit(Context context, Beacon beacon) {
        return hit(context, "beacon_hit", beacon.id);
    }

    public static Map<String, String> beaconExit(Context context, Beacon beacon) {
        return hit(context, "beacon_exit", beacon.id);
    }

    public static Map<String, String> locationHit(Context context, String name, Location location) {
        // The Location argument is not used; only the name goes in as the id, and locationExit
        // works the same way.
        return hit(context, "location_hit", name);
    }

    public static Map<String, String> locationExit(Context context, String name, Location location) {
        return hit(context, "location_exit", name);
    }
}
