/*
 * Returns whether Google Play services are available for the given context. Any result other than
 * SUCCESS is logged with its code and gives false.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks that Google Play services are there (logged when not).
 */
public final class PlayServices {
    public static boolean checkPlayServices(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            PushLog.log("PlayServices", "Google Play services unavailable: " + result);
            return false;
        }
        return true;
    }
}
