package unnamed;

/**
 * A socket of the given type (AppContext.SOCKET_*) disconnected.
 */
public class SocketDisconnectedEvent implements SocketMessage {
    public final int socketId;

    public SocketDisconnectedEvent(int socketId) {
        this.socketId = socketId;
    }
}
