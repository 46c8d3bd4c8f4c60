/*
 * Decides whether the app may use location. The geo preference must be enabled first. Then both
 * coarse and fine permission must be granted: below API 23 this is checked on the context, from 23
 * up through ContextCompat. If that call fails with NoSuchMethodError, a no-power location request
 * for GeoLocationService is registered through the fused location API instead, and success counts
 * as granted. The pending intent built there is kept in a public static field that each such check
 * replaces. A separate helper reports whether GPS or network location is switched on.
 */
package unnamed;

import android.Manifest.permission;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import ie.nordavex.extremepush.location.GeoLocationService;

/**
 * Location permission checker
 */
public final class LocationPermissionChecker {
    public static String LOG_TAG = "w95";
    public static PendingIntent pendingLocationIntent;

    /**
     * Check if the app has the permission to access the geo location.
     *
     * Returns true if Geo module is enabled in settings and permission is granted.
     *
     * @param context application/activity context
     * @return true if app has permission to access geo location and through preferences.
     */
    public static boolean hasLocationPermission(Context context) {
        // Both context checks run before the preference gate, but their results are only read on
        // the below-23 branch.
        int permissionCheck = context.checkCallingOrSelfPermission(permission.ACCESS_COARSE_LOCATION);
        int permissionCheck2 = context.checkCallingOrSelfPermission(permission.ACCESS_FINE_LOCATION);

        // The preference gate comes first, so a disabled geo setting returns false even when both
        // permissions are granted.
        if (!PushPreferences.getGeoEnabled(context)) {
            PushLog.log(LOG_TAG, "Location functionality not enabled in PushConnector");
            return false;
        }

        // Below API 23 permissions are granted at install time, so the context check decides.
        // Coarse and fine must both be granted; either one missing gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Android OS < 6
            if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                PushLog.log(LOG_TAG,  "Android < 23: Location permissions configured correctly");
                return true;
            }

            PushLog.log(LOG_TAG,  "Android < 23: Location permissions not configured correctly");
            return false;

        } else {
            // Android OS >= 6, check if permission has been granted at runtime.
            try {
                // Runtime check from API 23 up; both permissions are still required.
                if ((ContextCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    PushLog.log(LOG_TAG,  "Android >= 23: Location permissions granted");
                    return true;
                } else {
                    PushLog.log(LOG_TAG,  "Android >= 23: Location permissions not granted");
                    return false;
                }
            } catch (NoSuchMethodError noSuchMethodError) {
                try {
                    // PRIORITY_NO_POWER does not trigger location work of its own and only
                    // receives fixes other requests produce. The interval is 1 ms.
                    LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
                    locationRequest.setInterval(1L);

                    Intent locIntent = new Intent(context, GeoLocationService.class);
                    locIntent.setAction("location_permission_check");
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent
                    // and updates its extras. The result overwrites the static field on every
                    // probe.
                    pendingLocationIntent = PendingIntent.getService(context, 0, locIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                    // If the client was never created or is not connected, no request is made and
                    // the result is false.
                    if (GoogleConnector.isCreated() && GoogleConnector.get().getClient().isConnected()) {
                        // Any exception from the request, including a permission refusal, lands in
                        // the catch below and gives false.
                        LocationServices.FusedLocationApi.requestLocationUpdates(GoogleConnector.get().getClient(),
                                locationRequest, pendingLocationIntent);

                        PushLog.log(LOG_TAG,  "Android >= 23: Support-v4 < 23 but location permissions granted");
                        return true;
                    } else {
                        PushLog.log(LOG_TAG,  "Android >= 23: Support-v4 < 23, GoogleApiClient not connected");
                        return false;
                    }

                } catch (Exception pushException) {
                    PushLog.log(LOG_TAG,  "Android >= 23: Support-v4 < 23 and location permissions manually revoked by user");
                    return false;
                }
            }
        }
    }

    /**
     * True if either GPS or network location is enabled. The manager must not be null.
     */
    public static boolean isLocationProviderEnabled(LocationManager locationManager){
        return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
    }
}
