/*
 * Maps cookie-spec names to factories and builds a cookie spec on request. Names are lower-cased
 * with the English locale both when registering and when looking up, so "Best" and "best" reach
 * the same entry. parse returns a resolver that delays the lookup until resolve runs. At that
 * point it reads the request's parameters from the context's "http.request" attribute.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public final class CookieSpecRegistry implements StringParser<RequestResolver> {

    /**
     * Keyed only by lower-cased names; a ConcurrentHashMap allows registration and lookup from
     * different threads.
     */
    public final ConcurrentHashMap<String, ConnectionFactory2> factories;

    public CookieSpecRegistry() {
        this.factories = new ConcurrentHashMap<>();
    }

    public CookieSpec getCookieSpec(String name,
                                    HttpParameters params) throws IllegalStateException {
        ArgChecks.notNull(name, "Name");
        ConnectionFactory2 factory = this.factories.get(name.toLowerCase(Locale.ENGLISH));
        if (factory != null) {
            return factory.create(params);
        }
        // An unregistered name fails here instead of returning null.
        throw new IllegalStateException("Unsupported cookie spec: " + name);
    }

    @Override
    public RequestResolver parse(final String name) {
        return new RequestResolver() {
            @Override
            public CookieSpec resolve(HttpParams context) {
                HttpContext request = (RequestContext) context.getAttribute("http.request");
                return CookieSpecRegistry.this.getCookieSpec(name, request.getParams());
            }
        };
    }

    public void register(String name, ConnectionFactory2 factory) {
        ArgChecks.notNull(name, "Name");
        ArgChecks.notNull(factory, "Cookie spec factory");
        this.factories.put(name.toLowerCase(Locale.ENGLISH), factory);
    }
}
