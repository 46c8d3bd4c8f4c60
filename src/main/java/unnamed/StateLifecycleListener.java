/*
 * Receives info, warning and error log messages plus event records, each with a level and an event
 * code.
 */
package unnamed;

public interface StateLifecycleListener {
    void logInfo(String message, int level, int event);

    void logWarning(String message, int level, int event);

    void logError(String message, int level, int event);

    void logEvent(String message, int level, Object data, int event);

    void logEventWithData(String message, int level, Object data, int event);
}
