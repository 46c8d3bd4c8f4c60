/*
 * Opens a Play Store details page, or any URL, through an ACTION_VIEW intent. The caller's
 * activity can optionally be closed after launching.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class MarketLauncher {
    public static final String TRACKING_MARKET_URL = "http://wap.tracking.example/slots/market_forward.php?edition=";
    public static final String DIRECT_MARKET_URL = "http://play.google.com/store/apps/details?id=";

    public static void openStorePage(Context context, String packageName, boolean finishInvokingActivity) {

        openUrl(context, marketUrl(packageName), finishInvokingActivity);
    }

    public static void openOwnStorePage(Context context, boolean finishInvokingActivity) {
        openStorePage(context, context.getPackageName(), finishInvokingActivity);
    }

    /**
     * For example, "com.foo" gives the direct store URL with "com.foo" appended.
     */
    public static String marketUrl(String packageName) {
        String url = DIRECT_MARKET_URL;

        return url + packageName;
    }

    public static void openUrl(Context context, String pPackageName, boolean finishInvokingActivity) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pPackageName));
        // The new-task flag is needed to start an activity from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);

            // The caller is finished only after startActivity succeeded. On
            // ActivityNotFoundException a toast is shown and nothing is finished.
            if (finishInvokingActivity && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(context, "Unkown Error", Toast.LENGTH_LONG).show();
        }
    }
}
