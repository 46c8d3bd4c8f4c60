/*
 * Starts the geolocation service. On Android O and later it goes through ServiceStarter, and on
 * older versions through startService. If the system refuses with a SecurityException, it logs the
 * problem under logTag instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ie.nordavex.extremepush.location.GeoLocationService;

public class ServiceLauncher {

    public static String logTag = "o85";

    public static void startLocationService(Context context){
        Intent service = new Intent(context, GeoLocationService.class);
        service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceStarter.getInstance().start(context);
            } else {
                context.startService(service);
            }
        } catch (SecurityException e) {
            PushLog.log(logTag, "Problem starting service");
        }
    }
}
