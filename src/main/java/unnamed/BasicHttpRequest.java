/*
 * HTTP request that stores its method and URI and keeps a request line with those values.
 */
package unnamed;

public class BasicHttpRequest extends RequestBase implements HttpContext {
    public final String method;
    public final String uri;
    public RequestLine requestLine;

    public BasicHttpRequest(String method, String uri, ProtocolVersionBase ver) {
        // Method and URI are then read back from the line this builds.
        this(new RequestLineImpl(method, uri, ver));
    }

    @Override
    public ProtocolVersionBase getProtocolVersion() {
        return getRequestLine().getProtocolVersion();
    }

    @Override
    public RequestLine getRequestLine() {
        // The line is built with HTTP/1.1 only if none is stored, then kept for later calls.
        if (this.requestLine == null) {
            this.requestLine = new RequestLineImpl(this.method, this.uri, ProtocolVersion.HTTP_1_1);
        }

        return this.requestLine;
    }

    @Override
    public String toString() {
        // Prints method, URI and the header group inherited from RequestBase.
        return this.method + " " + this.uri + " " + this.headergroup;
    }

    public BasicHttpRequest(RequestLine requestline) {
        this.requestLine = Args.notNull(requestline, "Request line");
        this.method = requestline.getMethod();
        this.uri = requestline.getUri();
    }
}
