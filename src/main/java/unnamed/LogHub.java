/*
 * Sends debug and warning messages to one logger set through setLogger on a shared instance, and
 * drops them while none is set.
 */
package unnamed;

public final class LogHub {
    public static final LogHub instance = new LogHub();
    public Logger2 logger;

    public static void setLogger(Logger2 logger) {
        instance.logger = logger;
    }

    public static void debug(String message, Object... args) {
        // Read once into a local so a concurrent setLogger cannot null it between the check and
        // the call.
        Logger2 logger = instance.logger;
        if (logger != null) {
            logger.d(message, args);
        }
    }

    public static void warn(String message, Object... args) {
        Logger2 logger = instance.logger;
        if (logger != null) {
            logger.w(message, args);
        }
    }
}
