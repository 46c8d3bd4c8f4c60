package unnamed;

/**
 * Told of push SDK events (first the event name, second its value, e.g. the device token).
 */
public interface PushListener {
    void pushReceived(String first, String second);
}
