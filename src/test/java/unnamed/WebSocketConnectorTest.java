/*
 * Drives a WebSocketConnector over a recording transport. connect hands the query parameters to
 * the transport, and the transport's listener is then fed connection events and raw JSON by hand.
 * The factory turns only JSON with a type key into a message. An error after a disconnect connects
 * again with the same parameters, while close stops the transport so that later errors start
 * nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A socket as AppContext builds it: the connector hands the transport's events through the
 * reconnecting listener to the socket client, which parses messages and tracks the connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebSocketConnectorTest {
    /** Records each connect; its listener is what the transport would call. */
    static class RecordingTransport implements Transport {
        /**
         * A blocking queue, so the test can wait with a timeout for a connect that may come later;
         * poll gives null when none arrives.
         */
        final BlockingQueue<Map<String, String>> connects = new LinkedBlockingQueue<>();
        /**
         * Holds the listener of the latest connect, which is the one the test feeds events to;
         * volatile so it reads right if connect runs on another thread.
         */
        volatile ConnectionListener listener;
        volatile boolean stopped;

        @Override
        public Cancellable connect(String url, Map<String, String> queryParameters, ConnectionListener listener, boolean useHubProxy, String initialData) {
            this.listener = listener;
            connects.add(queryParameters);
            // The Cancellable's single method just returns true.
            return () -> true;
        }

        @Override
        public Cancellable invoke(Object obj, String methodName) {
            return () -> true;
        }

        @Override
        public void stop() {
            stopped = true;
        }
    }

    static class Message implements SocketMessage {
        final Object type;

        Message(Object type) {
            this.type = type;
        }
    }

    /**
     * A synchronized list in case messages are delivered off the test thread.
     */
    final List<SocketMessage> received = Collections.synchronizedList(new ArrayList<>());
    final SocketListener listener = new SocketListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onError(String errorMessage) {
        }

        @Override
        public void onMessage(SocketMessage message) {
            received.add(message);
        }
    };
    /**
     * Returns null for content without a type key, which is why the message {"other":1} adds
     * nothing to received.
     */
    final EventFactory factory = content -> content.containsKey("type") ? new Message(content.get("type")) : null;

    @Test
    public void messagesAreParsedAndAnErrorReconnectsUntilClosed() throws Exception {
        RecordingTransport transport = new RecordingTransport();
        ConnectionStatusClient client = new ConnectionStatusClient(factory, listener);
        WebSocketConnector socket = new WebSocketConnector("ws://localhost/socket", transport, client, 0, true);

        Map<String, String> params = Collections.singletonMap("userId", "7");
        socket.connect(params, "7");
        // poll waits up to a second, so a connect made asynchronously still counts.
        assertEquals(params, transport.connects.poll(1, TimeUnit.SECONDS));

        transport.listener.onConnected();
        assertTrue(client.isConnected());
        transport.listener.onMessage("{\"type\":3}");
        transport.listener.onMessage("{\"other\":1}");
        assertEquals(1, received.size());
        // The JSON number 3 arrives as some Number type, so it is compared through intValue.
        assertEquals(3, ((Number) ((Message) received.get(0)).type).intValue());

        // Lost while connected-then-disconnected: the listener reconnects with the same parameters.
        transport.listener.onDisconnected();
        assertFalse(client.isConnected());
        transport.listener.onError("lost");
        // The longer five-second wait leaves room for a reconnect that comes after a delay.
        assertEquals(params, transport.connects.poll(5, TimeUnit.SECONDS));

        // After close, an error no longer reconnects.
        socket.close();
        assertTrue(transport.stopped);
        transport.listener.onError("lost again");
        // Waits half a second and expects no new connect; null means the queue stayed empty.
        assertEquals(null, transport.connects.poll(500, TimeUnit.MILLISECONDS));
    }
}
