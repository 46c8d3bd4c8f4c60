/*
 * Implements Transport over an nv-websocket-client socket. connect puts the URL-encoded query
 * parameters on the url, opens the socket asynchronously and passes its connect, connect-error,
 * disconnect and text-message events to the ConnectionListener; invoke sends the message's text on
 * the current socket, and stop disconnects it. All three synchronize on the transport and share
 * the socket field.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * A socket transport over a plain websocket (nv-websocket-client): the query parameters go on the
 * url, each text frame is a message, and an invoked message is sent as text.
 */
public class WebSocketTransport implements Transport {
    /**
     * Set by connect just before the socket opens and cleared by stop; invoke sends nothing while
     * it is null.
     */
    public WebSocket socket;

    @Override
    public synchronized Cancellable connect(String url, Map<String, String> queryParameters, final ConnectionListener listener, boolean useHubProxy, String initialData) {
        StringBuilder uri = new StringBuilder(url);
        if (queryParameters != null) {
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                uri.append(uri.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(parameter.getKey())).append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue())));
            }
        }
        try {
            // If the socket cannot be created, the IOException's message goes to the listener's
            // onError and null is returned instead of a handle.
            final WebSocket webSocket = new WebSocketFactory().createSocket(uri.toString());
            webSocket.addListener(new WebSocketAdapter() {
                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
                    listener.onConnected();
                }

                @Override
                public void onConnectError(WebSocket websocket, WebSocketException exception) {
                    listener.onError(exception.getMessage());
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                    listener.onDisconnected();
                }

                @Override
                public void onTextMessage(WebSocket websocket, String text) {
                    listener.onMessage(text);
                }
            });
            socket = webSocket;
            // Returns at once; the outcome arrives later through the adapter's callbacks.
            webSocket.connectAsynchronously();
            return new Cancellable() {
                @Override
                public boolean cancel() {
                    webSocket.disconnect();
                    return true;
                }
            };
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return null;
        }
    }

    @Override
    public synchronized Cancellable invoke(Object obj, String methodName) {
        final WebSocket webSocket = socket;
        if (webSocket != null) {
            webSocket.sendText(String.valueOf(obj));
        }
        return new Cancellable() {
            @Override
            public boolean cancel() {
                return false;
            }
        };
    }

    @Override
    public synchronized void stop() {
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
    }
}
