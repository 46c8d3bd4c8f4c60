/*
 * Receives an ImageLoadCallback event together with any number of string parameters.
 */
package unnamed;

public interface EventLogger {
    void logEvent(ImageLoadCallback event, String... parameters);
}
