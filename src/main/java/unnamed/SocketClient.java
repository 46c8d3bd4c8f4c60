package unnamed;

import java.util.Hashtable;

/**
 * A socket's listener: parses each incoming JSON message with its factory and hands the result,
 * and the connection events, to its socket listener.
 */
public class SocketClient implements ConnectionListener {
    public final EventFactory factory;
    public final SocketListener listener;

    public SocketClient(EventFactory factory, SocketListener listener) {
        this.factory = factory;
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        listener.onConnected();
    }

    @Override
    public void onDisconnected() {
        listener.onDisconnected();
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }

    @Override
    public void onMessage(Object message) {
        Object content = message instanceof String ? JsonUtils.parse((String) message) : message;
        if (content instanceof Hashtable) {
            SocketMessage parsed = factory.createMessage((Hashtable) content);
            if (parsed != null) {
                listener.onMessage(parsed);
            }
        }
    }
}
