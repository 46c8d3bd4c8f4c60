package unnamed;

/**
 * A message or event from one of the app's sockets, as the socket client publishes it on the
 * context's event bus.
 */
public interface SocketMessage extends Event {
    /** False for a message whose data could not be read. */
    default boolean isValid() {
        return true;
    }
}
