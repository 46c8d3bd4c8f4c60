package unnamed;

/**
 * Both flags change only under lock, so isConnected always sees them as a consistent pair.
 */
public class ConnectionStatusClient extends SocketClient {
    public final Object lock = new Object();

    public boolean connected;
    public boolean disconnectRequested;

    public ConnectionStatusClient(EventFactory socketTransport, SocketListener io) {
        super(socketTransport, io);
    }

    /**
     * Returns true if socket has connected AND is not pending a disconnect
     */
    public boolean isConnected() {
        synchronized (lock) {
            return connected && !disconnectRequested;
        }
    }

    /**
     * Marks a pending disconnect; cleared again when a connect or disconnect event occurs
     */
    public void markDisconnectRequested() {
        synchronized (lock) {
            disconnectRequested = true;
        }
    }

    @Override
    public void onConnected() {
        Logger.log("SOCKET STATUS: connected");
        // Flags are updated before the superclass callback, so code reached from it already sees
        // the new state.
        synchronized (lock) {
            connected = true;
            disconnectRequested = false;
        }
        super.onConnected();
    }

    @Override
    public void onDisconnected() {
        Logger.log("SOCKET STATUS: disconnected");
        synchronized (lock) {
            connected = false;
            disconnectRequested = false;
        }
        super.onDisconnected();
    }
}
