package unnamed;

import android.util.Log;

/**
 * The app's log, one tag for all of it.
 */
public class Logger {

    public static final String TAG = "GTA";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static LogChannel getChannel(String name) {
        return new LogChannel(name);
    }
}
