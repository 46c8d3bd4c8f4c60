/*
 * HTTP message type that also exposes its request line.
 */
package unnamed;

public interface RequestMessage extends HttpMessageBase {
    RequestLineInfo getRequestLine();
}
