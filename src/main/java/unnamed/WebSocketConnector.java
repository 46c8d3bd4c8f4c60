package unnamed;

import java.util.Map;

/**
 * One of the app's sockets: connects its transport to the url, hands the transport's events to the
 * socket client through a listener that reconnects after an error (after reconnectDelaySeconds),
 * sends messages and closes.
 */
public class WebSocketConnector {
    public final String url;
    public final Transport transport;
    public final ReconnectingListener listener;
    public final boolean useHubProxy;
    public Cancellable connection;

    public WebSocketConnector(String url, Transport transport, SocketClient client, int reconnectDelaySeconds, boolean useHubProxy) {
        this.url = url;
        this.transport = transport;
        this.useHubProxy = useHubProxy;
        this.listener = new ReconnectingListener(reconnectDelaySeconds, client, this);
    }

    /**
     * Connects with the query parameters and initial data; a reconnect repeats them.
     */
    public synchronized Cancellable connect(Map<String, String> queryParameters, String initialData) {
        listener.setHeaders(queryParameters);
        listener.setUrl(initialData);
        listener.setShouldReconnect(true);
        connection = transport.connect(url, queryParameters, listener, useHubProxy, initialData);
        return connection;
    }

    public Cancellable send(Object message, String methodName) {
        return transport.invoke(message, methodName);
    }

    public synchronized void close() {
        listener.setShouldReconnect(false);
        listener.cancelReconnect();
        if (connection != null) {
            connection.cancel();
            connection = null;
        }
        transport.stop();
    }
}
