package unnamed;

/**
 * Receives a transport's connection events and its raw incoming messages.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onError(String error);

    void onMessage(Object message);
}
