package unnamed;

import com.neovisionaries.ws.client.WebSocketException;

/**
 * Abstract encoder and decoder pair for WebSocket frame payload data.
 */
public abstract class WebSocketFrameCodec extends FrameExtension {

    /**
     * The name goes to FrameExtension unchanged; subclasses supply both the encode and the decode
     * direction.
     */
    public WebSocketFrameCodec(String name) {
        super(name);
    }

    /**
     * Encodes WebSocket frame payload data.
     *
     * @param data data in byte array format
     * @return encoded data in byte array format
     */
    public abstract byte[] encodeFrame(byte[] data) throws WebSocketException;

    /**
     * Decodes WebSocket frame payload data.
     *
     * @param data data in byte array format
     * @return decoded data in byte array format
     */
    public abstract byte[] decodeFrame(byte[] data) throws WebSocketException;

}
