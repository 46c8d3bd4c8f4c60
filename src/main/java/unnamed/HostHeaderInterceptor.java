/*
 * Adds a Host header to outgoing requests that lack one. The value comes from the context's target
 * host or, failing that, from the remote address and port of an inet connection. CONNECT requests
 * at HTTP/1.0 or older are left untouched. A request with no host to be found is sent bare under
 * HTTP/1.0 and rejected for any newer version.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.ProtocolException;

import java.io.IOException;
import java.net.InetAddress;

public class HostHeaderInterceptor implements HttpRequestInterceptor {
    public HostHeaderInterceptor() {
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        Args.notNull(request, "HTTP request");
        HttpCoreContext ctx = HttpCoreContext.adapt(context);
        ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
        // The method name is compared ignoring case, and both conditions must hold for the request
        // to be skipped.
        if (request.getRequestLine().getMethod().equalsIgnoreCase("CONNECT") && ver.lessEquals(HttpVersion.HTTP_1_0)) {
            return;
        }
        if (!request.containsHeader("Host")) {
            HttpHost target = ctx.getTargetHost();
            if (target == null) {
                HttpConnection conn = ctx.getConnection();
                if (conn instanceof HttpInetConnection) {
                    HttpInetConnection endpoint = (HttpInetConnection) conn;
                    InetAddress address = endpoint.getRemoteAddress();
                    int port = endpoint.getRemotePort();
                    if (address != null) {
                        // InetAddress.getHostName may perform a reverse DNS lookup when the
                        // address was created without a name.
                        target = new HttpHost(address.getHostName(), port);
                    }
                }
                if (target == null) {
                    // Only HTTP/1.0 and older may go without a Host header
                    if (!ver.lessEquals(HttpVersion.HTTP_1_0)) {
                        throw new ProtocolException("Target host missing");
                    }
                    return;
                }
            }
            // The target found above is used only here, after confirming the request has no Host
            // header of its own.
            request.addHeader("Host", target.toHostString());
        }
    }
}
