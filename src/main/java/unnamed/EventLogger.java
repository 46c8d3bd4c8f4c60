package unnamed;

/**
 * Receives an event with any number of string parameters, possibly none.
 */
public interface EventLogger {
    void logEvent(LoggedEvent event, String... parameters);
}
