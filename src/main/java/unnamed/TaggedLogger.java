/*
 * Forwards messages to android.util.Log under a fixed tag, letting each level method through only
 * when isLoggable allows it; the one-argument forms pass a null throwable. The shared instance
 * uses the same tag as TAG.
 */
package unnamed;

import android.util.Log;

/**
 * Tag-based wrapper around {@link Log} with a minimum log level.
 */
public class TaggedLogger {
    public static final TaggedLogger instance = new TaggedLogger("FirebaseCrashlytics");

    public static final String TAG = "FirebaseCrashlytics";

    public final String tag;
    public int level;

    public TaggedLogger(String tag) {
        this.tag = tag;
        this.level = 4; // Log.INFO
    }

    public static TaggedLogger getInstance() {
        return instance;
    }

    public final boolean isLoggable(int level) {
        // A message passes when its level is at or above the configured minimum, or when the
        // platform enables that level for the tag. With the default of 4, error messages always
        // pass, while debug (3) passes only if Log.isLoggable allows it.
        return this.level <= level || Log.isLoggable(tag, level);
    }

    public void debug(String message) {
        debug(message, null);
    }

    public void debug(String message, Throwable throwable) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, message, throwable);
        }
    }

    public void error(String message) {
        error(message, null);
    }

    public void error(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, message, throwable);
        }
    }

    public void info(String message) {
        info(message, null);
    }

    public void info(String message, Throwable throwable) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, message, throwable);
        }
    }

    public void verbose(String message) {
        verbose(message, null);
    }

    public void verbose(String message, Throwable throwable) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, message, throwable);
        }
    }

    public void warning(String message) {
        warning(message, null);
    }

    public void warning(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, message, throwable);
        }
    }
}
