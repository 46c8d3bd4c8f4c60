/*
 * Process-wide logging front end that forwards messages to a LogSink only while the enabled flag
 * is set. The flag starts false, so nothing is logged until setEnabled(true) is called.
 * getInstance lazily creates one shared instance with double-checked locking. The Format variants
 * build the message with String.format under Locale.ENGLISH before forwarding.
 */
package unnamed;

import java.util.Locale;

public class AppLogger
{
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile AppLogger instance;

    public final LogSink logger;
    public boolean enabled = false;


    public AppLogger()
    {
        this(null);
    }


    public AppLogger(LogSink logger)
    {
        // A null sink falls back to LogSink.getDefault(), which is how the no-argument constructor
        // gets its sink.
        this.logger = (logger != null) ? logger : LogSink.getDefault();
    }


    public static AppLogger getInstance()
    {
        if (instance == null)
        {
            synchronized (AppLogger.class)
            {
                // The second check inside the lock stops two threads that both saw null from
                // creating separate instances.
                if (instance == null)
                    instance = new AppLogger();
            }
        }

        return instance;
    }


    public void verbose(String message)
    {
        if (enabled)
            logger.verbose(message);
    }


    public void verboseFormat(String message, Object ...formatArgs)
    {
        // Formatting happens only when enabled, so disabled calls skip its cost; Locale.ENGLISH
        // keeps numbers formatted the same whatever the device locale.
        if (enabled)
            logger.verbose(String.format(Locale.ENGLISH, message, formatArgs));
    }


    public void debug(String message)
    {
        if (enabled)
            logger.debug(message);
    }


    public void debugFormat(String message, Object ...formatArgs)
    {
        if (enabled)
            logger.debug(String.format(Locale.ENGLISH, message, formatArgs));
    }


    public void info(String message)
    {
        if (enabled)
            logger.info(message);
    }


    public void infoFormat(String message, Object ...formatArgs)
    {
        if (enabled)
            logger.info(String.format(Locale.ENGLISH, message, formatArgs));
    }


    public boolean isEnabled()
    {
        return enabled;
    }


    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }


    public void error(String message)
    {
        if (enabled)
            logger.error(message);
    }


    public void errorFormat(String message, Object ...formatArgs)
    {
        if (enabled)
            logger.error(String.format(Locale.ENGLISH, message, formatArgs));
    }
}
