/*
 * Android logging wrapper that adds a prefix to each tag and checks Log.isLoggable for the level.
 * Only then does it format and write the message, so formatting is skipped for levels that are
 * off. Before API 26 the full tag is cut to 23 characters.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

/**
 * Lightweight logger with android api support.
 */
public final class TLog {
  private static final String LOG_PREFIX = "TRuntime.";
  private static final int MAX_LOG_TAG_SIZE_IN_SDK_N = 23;

  /**
   * arg goes in as a single format argument, so an array passed here is not spread out as varargs.
   */
  public static void debug(String tag, String message, Object arg) {
    final String completeTag = formatTag(tag);
    if (Log.isLoggable(completeTag, Log.DEBUG)) {
      Log.d(completeTag, String.format(message, arg));
    }
  }

  public static void debug(String tag, String message, Object... args) {
    final String completeTag = formatTag(tag);
    if (Log.isLoggable(completeTag, Log.DEBUG)) {
      Log.d(completeTag, String.format(message, args));
    }
  }

  public static void info(String tag, String message, Object arg) {
    final String completeTag = formatTag(tag);
    if (Log.isLoggable(completeTag, Log.INFO)) {
      Log.i(completeTag, String.format(message, arg));
    }
  }

  public static void warn(String tag, String message, Object arg) {
    final String completeTag = formatTag(tag);
    if (Log.isLoggable(completeTag, Log.WARN)) {
      Log.w(completeTag, String.format(message, arg));
    }
  }

  /**
   * Unlike the other methods, this one logs the message as it is, without formatting, together
   * with the throwable.
   */
  public static void error(String tag, String message, Throwable throwable) {
    final String completeTag = formatTag(tag);
    if (Log.isLoggable(completeTag, Log.ERROR)) {
      Log.e(completeTag, message, throwable);
    }
  }

  public static String formatTag(String tag) {
    // On older releases isLoggable throws for tags longer than 23 characters, so they are cut
    // there. From O onward the full tag is kept.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return buildTag(LOG_PREFIX, tag);
    }
    return LOG_PREFIX + tag;
  }

  public static String buildTag(String prefix, String tag) {
    final String concatenatedTag = prefix + tag;
    // Example: the 9-character prefix plus a 20-character tag is 29 characters long, and only its
    // first 23 are kept.
    if (concatenatedTag.length() > MAX_LOG_TAG_SIZE_IN_SDK_N) {
      return concatenatedTag.substring(0, MAX_LOG_TAG_SIZE_IN_SDK_N);
    }
    return concatenatedTag;
  }
}
