/*
 * Adds an Expect: 100-continue header to requests that carry a body and have no Expect header yet.
 * The request parameter http.protocol.expect-continue decides, with expectContinue as its default.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;

public class ExpectContinueInterceptor implements HttpRequestInterceptor {

    public final boolean expectContinue;

    @Deprecated
    public ExpectContinueInterceptor() {
        // The deprecated form defaults expectContinue to false.
        this(false);
    }

    public ExpectContinueInterceptor(final boolean stateDispatcher) {
        super();
        this.expectContinue = stateDispatcher;
    }

    @Override
    public void process(final HttpRequest request, final HttpContext state)
            throws HttpException, IOException {
        Args.notNull(request, "HTTP request");
        if (!request.containsHeader("Expect")) {
            if (request instanceof HttpEntityEnclosingRequest) {
                final ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
                final HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                // Needs a non-null entity, a length other than 0 (an unknown length of -1 passes)
                // and a version above HTTP/1.0. An HTTP/1.1 POST with a 512-byte body and the
                // parameter unset gets the header only when expectContinue is true.
                if (entity != null && entity.getContentLength() != 0 && !ver.lessEquals(
                        HttpVersion.HTTP_1_0)
                        && request.getParams().getBooleanParameter("http.protocol.expect-continue",
                        this.expectContinue)) {
                    request.addHeader("Expect", "100-continue");
                }
            }
        }
    }

}
