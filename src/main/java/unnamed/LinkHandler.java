/*
 * Both openers parse the string into a VIEW intent and pass it to start. The deeplink intent is
 * limited to this app's own package, so no other app can resolve it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a message's url in a browser, or its deeplink in this app.
 */
public final class LinkHandler {
    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openDeeplink(Context context, String deeplink) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(context.getPackageName()));
    }

    public static void start(Context context, Intent intent) {
        try {
            // NEW_TASK lets a context that is not an activity start one. When no activity handles
            // the intent, the failure is only logged.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            PushLog.log("LinkHandler", "Nothing opens " + intent.getData());
        }
    }
}
