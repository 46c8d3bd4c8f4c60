package unnamed;

/**
 * A socket of the given type (AppContext.SOCKET_*) reported an error.
 */
public class SocketErrorEvent implements SocketMessage {
    public final int socketId;

    public SocketErrorEvent(int socketId) {
        this.socketId = socketId;
    }
}
