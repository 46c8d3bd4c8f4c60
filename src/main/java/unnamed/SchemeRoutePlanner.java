/*
 * Works out the HTTP route to a target host. A route forced in the context's parameters is
 * returned as is. Otherwise the route is built from the target, the optional local address, the
 * optional proxy, and whether the target's scheme, looked up in the registry, is secure.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.net.InetAddress;

@Deprecated
public class SchemeRoutePlanner implements HttpRequestHandler {

    public final SchemeRegistry schemeRegistry;

    public SchemeRoutePlanner(SchemeRegistry schreg) {
        ArgChecks.notNull(schreg, "Scheme registry");
        this.schemeRegistry = schreg;
    }

    @Override
    public HttpResponse3 execute(HttpHost target, HttpContext context, HttpParams ch)
            throws HttpException {
        ArgChecks.notNull(context, "HTTP request");
        // The forced route is checked before the target null-check, so a null target is accepted
        // whenever a route is forced.
        HttpResponse3 response = RouteParams.getForcedRoute(context.getParams());
        if (response != null) {
            return response;
        }

        Preconditions.checkNotNull(target, "Target host");
        final InetAddress local = RouteParams.getLocalAddress(context.getParams());
        final HttpHost proxy = RouteParams.getProxy(context.getParams());

        final Scheme schm;
        try {
            schm = this.schemeRegistry.getScheme(target.getScheme());
        } catch (IllegalStateException ex) {
            throw new HttpException(ex.getMessage());
        }
        final boolean secure = schm.isSecure();

        // With no proxy this builds a direct route; otherwise the route goes through the proxy.
        if (proxy == null) {
            return new HttpResponse3(target, local, secure);
        } else {
            return new HttpResponse3(target, local, proxy, secure);
        }
    }
}
