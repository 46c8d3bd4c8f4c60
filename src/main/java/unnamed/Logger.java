package unnamed;

import android.util.Log;

/**
 * The app's log, one tag for all of it. Its lines go to the handler: android's log unless set,
 * nowhere after setHandler(null) (the cheats' "disable debug logs").
 */
public class Logger {

    public static final String TAG = "GTA";

    /** Takes each line of the log with its android priority (Log.INFO, ...). */
    public interface Handler {
        void println(int priority, String message);
    }

    public static volatile Handler handler = (priority, message) -> Log.println(priority, TAG, message);

    public static void setHandler(Handler newHandler) {
        handler = newHandler;
    }

    private static void write(int priority, String message) {
        Handler current = handler;
        if (current != null) {
            current.println(priority, String.valueOf(message));
        }
    }

    public static void log(String message) {
        write(Log.INFO, message);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message);
    }

    public static void info(String message) {
        write(Log.INFO, message);
    }

    public static void warn(String message) {
        write(Log.WARN, message);
    }

    public static void error(String message) {
        write(Log.ERROR, message);
    }

    public static LogChannel getChannel(String name) {
        return new LogChannel(name);
    }
}
