/*
 * Static Android logging front end writing at debug, info, warn and error priority under
 * LogConfig.TAG. Every entry point goes through println, which obeys the global loggingEnabled
 * switch, and debug also needs debugEnabled.
 */
package unnamed;

import android.util.Log;

/** Simple logger. */
public final class Logger9 {

	private static final String LOG_FORMAT = "%1$s\n%2$s";

	/** Debug messages are disabled by default. You can enable them using {@link #setDebugEnabled(boolean)}. */
	public static volatile boolean debugEnabled = false;
	/** Logging system can be disabled. */
	public static volatile boolean loggingEnabled = true;

	public static void debug(final String msg, final Object... args) {
		// Checked before println, so disabled debug calls skip formatting entirely.
		if (debugEnabled) {
			println(Log.DEBUG, null, msg, args);
		}
	}

	public static void error(final String msg, final Object... args) {
		println(Log.ERROR, null, msg, args);
	}

	public static void errorThrowable(final Throwable t) {
		println(Log.ERROR, t, null);
	}

	public static void info(final String msg, final Object... args) {
		println(Log.INFO, null, msg, args);
	}

	/**
	 * Formats only when args are given, so a message without args is logged verbatim even if it
	 * contains a percent sign; with a throwable, a null message is taken from it and the stack
	 * trace follows after a newline.
	 */
	public static void println(final int priority, final Throwable t, String msg, final Object... args) {
		if (!loggingEnabled) {
			return;
		}
		if (args.length > 0) {
			msg = String.format(msg, args);
		}
		if (t != null) {
			if (msg == null) {
				//in this case use the exception message
				msg = t.getMessage();
			}
			msg = String.format(LOG_FORMAT, msg, android.util.Log.getStackTraceString(t));
		}
		Log.println(priority, LogConfig.TAG, msg);
	}

	public static void warn(final String msg, final Object... args) {
		println(Log.WARN, null, msg, args);
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		Logger9.debugEnabled = debugEnabled;
	}

}
