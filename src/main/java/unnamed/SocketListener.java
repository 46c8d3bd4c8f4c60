package unnamed;

/**
 * Receives a socket's connect, disconnect and error events and its parsed messages.
 */
public interface SocketListener {
    void onConnected();

    void onDisconnected();

    void onError(String errorMessage);

    void onMessage(SocketMessage message);
}
