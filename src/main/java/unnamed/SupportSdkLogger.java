/*
 * Writes error and log messages at Android debug level under the shared tag plus a suffix.
 */
package unnamed;

import android.util.Log;

public final class SupportSdkLogger {
    public static String tag = "iAGENT-SDK";

    public static void logError(String str) {
        Log.d( tag + " - Error", str);
    }

    public static void logMessage(String str) {
        Log.d(tag + " - Log", str);
    }
}
