/*
 * Deprecated redirect handler whose two methods throw a NullPointerException on every call, since
 * throw null raises one in Java. As a result, neither method returns a location or a redirect
 * decision.
 */
package unnamed;

import cz.msebera.android.httpclient.ProtocolException;

import java.net.URI;

@Deprecated
public class RedirectStrategy implements RedirectHandler {

    private static final String REDIRECT_LOCATIONS = "http.protocol.redirect-locations";

    public ClassLogger log = new ClassLogger(getClass());

    @Override
    public URI getLocationURI(final HttpResponse response, final HttpContext context) throws ProtocolException {
        throw null;
    }

    @Override
    public boolean isRedirectRequested(final HttpResponse response, final HttpContext context) {
        throw null;
    }
}
