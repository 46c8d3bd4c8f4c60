package ie.nordavex.extremepush.receivers;

import android.content.Context;
import android.text.TextUtils;

import unnamed.PushPreferences;

/**
 * Tells whether the device is registered with the push server, and for beacons.
 */
public class CoreBroadcastReceiver {
    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(PushPreferences.getServerDeviceId(context));
    }

    public static boolean isBeaconRegistered(Context context) {
        return isRegistered(context) && PushPreferences.getBeaconEnabled(context);
    }
}
