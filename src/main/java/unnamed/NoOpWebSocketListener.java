/*
 * Implements WebSocketListener with every overridden callback body left empty, so each one ignores
 * its arguments and throws nothing despite the declared Exception. Because the class is not final,
 * a subclass can override just the callbacks it needs.
 */
package unnamed;

public class NoOpWebSocketListener implements WebSocketListener {

    @Override
    public void a(WebSocket websocket, WebSocketFrame headers) throws Exception {

    }

    @Override
    public void d(WebSocket websocket, WebSocketFrame serverCloseFrame) throws Exception {

    }

    @Override
    public void e(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void h(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }


    @Override
    public void k(WebSocket websocket, WebSocketFrame frame, WebSocketFrame otherFrame, boolean isFragmented) throws Exception {

    }
    @Override
    public void l(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void n(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void q(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void t(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    /**
     * u is the only callback given raw bytes instead of frames, and it ignores them as well.
     */
    @Override
    public void u(WebSocket websocket, byte[] bytes) throws Exception {

    }

    @Override
    public void x(WebSocket websocket, WebSocketFrame websocketFrame) throws Exception {

    }
}
