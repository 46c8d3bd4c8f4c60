/*
 * Callback contract for a WebSocket's lifecycle and traffic. It covers connecting and
 * disconnecting, the opening handshake and headers, each frame type received or sent, assembled
 * text and binary messages, and send or frame failures. Every method may throw any Exception, so
 * the code that invokes the listener must handle whatever a callback throws.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocketException;

import java.util.List;
import java.util.Map;

public interface WebSocketListener {
    void onBinaryFrame(WebSocket webSocket, Packet packet) throws Exception;

    /**
     * Error callbacks receive the WebSocketException together with the data, frame or frames
     * involved, so a listener can see what was affected.
     */
    void onBinaryFrameError(WebSocket webSocket, WebSocketException webSocketException, byte[] data) throws Exception;

    /**
     * Message callbacks get the whole payload as a byte array or a String, while frame callbacks
     * get a Packet for each frame.
     */
    void onBinaryMessage(WebSocket webSocket, byte[] data) throws Exception;

    void onCloseFrame(WebSocket webSocket, Packet packet) throws Exception;

    void onConnectError(WebSocket webSocket, WebSocketException webSocketException) throws Exception;

    void onConnected(WebSocket webSocket, Packet packet) throws Exception;

    void onContinuationFrame(WebSocket webSocket, Packet packet) throws Exception;

    void onDisconnectError(WebSocket webSocket, WebSocketException webSocketException) throws Exception;

    void onFrameError(WebSocket webSocket, WebSocketException webSocketException, Packet packet) throws Exception;

    void onFrameReceived(WebSocket webSocket, Packet packet) throws Exception;

    void onFrameSent(WebSocket webSocket, Packet packet, Packet otherPacket, boolean flag) throws Exception;

    void onFrameUnsent(WebSocket webSocket, Packet packet) throws Exception;

    void onHeaders(WebSocket webSocket, Map<String, List<String>> map) throws Exception;

    void onPingFrame(WebSocket webSocket, Packet packet) throws Exception;

    void onPongFrame(WebSocket webSocket, Packet packet) throws Exception;

    void onSendBinaryFailed(WebSocket webSocket, WebSocketException webSocketException, byte[] data) throws Exception;

    void onSendFrameFailed(WebSocket webSocket, WebSocketException webSocketException, Packet packet) throws Exception;

    void onSendFramesFailed(WebSocket webSocket, WebSocketException webSocketException, List<Packet> list) throws Exception;

    void onSendingHandshake(WebSocket webSocket, String str, List<String[]> list) throws Exception;

    void onStateChanged(WebSocket webSocket, Packet packet) throws Exception;

    /**
     * onStateChanged receives a Packet, while this variant delivers a WebSocketStatus.
     */
    void onStateChangedDetail(WebSocket webSocket, WebSocketStatus webSocketStatus) throws Exception;

    void onTextFrame(WebSocket webSocket, Packet packet) throws Exception;

    void onTextMessage(WebSocket webSocket, String str) throws Exception;

    void onThrowable(WebSocket webSocket, Throwable throwable) throws Exception;
}
