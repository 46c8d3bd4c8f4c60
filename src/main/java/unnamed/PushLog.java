package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The push SDK's log: writes to the Android log while logging is enabled in the push preferences
 * (admin or regular logs flag), read once by init.
 */
public final class PushLog {
    public static boolean enabled = false;

    public static void init(Context context) {
        enabled = PushPreferences.isLoggingEnabled(context);
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void log(String tag, Throwable e) {
        if (enabled) {
            Log.d(tag, String.valueOf(e), e);
        }
    }

    public static void logWarning(String tag, String message) {
        if (enabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
