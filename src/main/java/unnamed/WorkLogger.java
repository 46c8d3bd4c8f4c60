/*
 * Defines leveled logging through one shared instance. getInstance lazily creates a LogcatLogger
 * at DEBUG level unless setInstance has supplied another logger, and both methods are synchronized
 * on the class. LogcatLogger writes to android.util.Log only when its level is at or below the
 * message's priority, passing along the first throwable if one is given. createTag builds
 * prefixed, length-capped tags from a label.
 */
package unnamed;

import android.util.Log;

/**
 * leveled logging to logcat, with tags prefixed by {@link #TAG_PREFIX}
 */
public abstract class WorkLogger {

    /**
     * 20 label characters plus the 3-character prefix make 23, the capacity the tag builder is
     * sized with.
     */
    private static final int MAX_PREFIXED_TAG_LENGTH = 20;
    private static final int MAX_TAG_LENGTH = 23;
    private static final String TAG_PREFIX = "WM-";

    /**
     * The level is ignored here; LogcatLogger keeps its own copy.
     */
    public WorkLogger(int level) {
    }

    public static synchronized WorkLogger getInstance() {
        if (instance == null) {
            // Default when nothing has been set: at DEBUG level, verbose messages are dropped and
            // debug, info, warning and error messages pass.
            instance = new LogcatLogger(android.util.Log.DEBUG);
        }
        return instance;
    }

    public static synchronized void setInstance(WorkLogger logger) {
        instance = logger;
    }

    /**
     * Written by setInstance, and by getInstance while it is null.
     */
    public static WorkLogger instance;

    public abstract void verbose(final String tag, final String message, final Throwable... throwables);

    public abstract void info(final String tag, final String message, final Throwable... throwables);

    public abstract void warning(final String tag, final String message, final Throwable... throwables);

    public abstract void error(final String tag, final String message, final Throwable... throwables);

    public abstract void debug(final String tag, final String message, final Throwable... throwables);

    public static String createTag( final String label) {
        final int labelLength = label.length();
        StringBuilder tagBuilder = new StringBuilder(MAX_TAG_LENGTH);
        tagBuilder.append(TAG_PREFIX);
        // Labels of 20 or more characters are cut to their first 20, so a 25-character label
        // yields a 23-character tag and a 7-character label a 10-character tag. label must not be
        // null.
        if (labelLength >= MAX_PREFIXED_TAG_LENGTH) {
            tagBuilder.append(label.substring(0, MAX_PREFIXED_TAG_LENGTH));
        } else {
            tagBuilder.append(label);
        }
        return tagBuilder.toString();
    }

    public static class LogcatLogger extends WorkLogger {
        public int level;

        public LogcatLogger(int level) {
            super(level);
            this.level = level;
        }

        @Override
        public void verbose( final String tag, final String message, final Throwable... throwables) {
            // Android priorities rise from VERBOSE to ERROR, so a level passes every message at or
            // above it; only a level at or below VERBOSE lets verbose messages through.
            if (level <= Log.VERBOSE) {
                // Only the first throwable is logged; a null or empty varargs array takes the
                // two-argument call.
                if (throwables != null && throwables.length >= 1) {
                    android.util.Log.v(tag, message, throwables[0]);
                } else {
                    android.util.Log.v(tag, message);
                }
            }
        }

        @Override
        public void info( final String tag, final String message, final Throwable... throwables) {
            if (level <= Log.INFO) {
                if (throwables != null && throwables.length >= 1) {
                    android.util.Log.i(tag, message, throwables[0]);
                } else {
                    android.util.Log.i(tag, message);
                }
            }
        }

        @Override
        public void warning( final String tag, final String message, final Throwable... throwables) {
            if (level <= Log.WARN) {
                if (throwables != null && throwables.length >= 1) {
                    android.util.Log.w(tag, message, throwables[0]);
                } else {
                    android.util.Log.w(tag, message);
                }
            }
        }

        @Override
        public void error( final String tag, final String message, final Throwable... throwables) {
            if (level <= Log.ERROR) {
                if (throwables != null && throwables.length >= 1) {
                    android.util.Log.e(tag, message, throwables[0]);
                } else {
                    android.util.Log.e(tag, message);
                }
            }
        }

        @Override
        public void debug( final String tag, final String message, final Throwable... throwables) {
            if (level <= Log.DEBUG) {
                if (throwables != null && throwables.length >= 1) {
                    android.util.Log.d(tag, message, throwables[0]);
                } else {
                    android.util.Log.d(tag, message);
                }
            }
        }
    }

}
