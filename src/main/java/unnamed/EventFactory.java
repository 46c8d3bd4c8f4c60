package unnamed;

import java.util.Hashtable;

/**
 * Turns a socket's parsed JSON message into its message object; null for an unknown type.
 */
public interface EventFactory {
    SocketMessage createMessage(Hashtable content);
}
