/*
 * Builds CookieSpecImpl objects in two ways: create reads the date patterns and single-header flag
 * from HttpParams on every call, while resolve ignores its context and reuses the values fixed
 * when the factory was constructed.
 */
package unnamed;

import java.util.Collection;

/**
 * Cookie spec factory that creates {@link CookieSpecImpl} instances, either from
 * HTTP params or from the configured date patterns and single-header flag.
 */
public class CookieSpecFactory2 implements ConnectionFactory2, RequestResolver {

    private final String[] datePatterns;
    private final boolean singleCookieHeader;
    
    public CookieSpecFactory2(final String[] datepatterns, boolean singleHeader) {
        super();
        this.datePatterns = datepatterns;
        this.singleCookieHeader = singleHeader;
    }

    public CookieSpecFactory2() {
        // Defaults used later by resolve: no date patterns and the single-header flag off.
        this(null, false);
    }

    @Override
    public CookieSpec create(final HttpParams params) {
        if (params != null) {
            Collection<?> param = (Collection<?>) params.getParameter("http.protocol.cookie-datepatterns");
            // The parameter is cast to a Collection and copied into a String array; when it is
            // absent the patterns stay null.
            String[] patterns = param != null ? 
                    (String[]) param.toArray(new String[param.size()]) : null;
            boolean singleHeader = params.getBooleanParameter("http.protocol.single-cookie-header", false);
            return new CookieSpecImpl(patterns, singleHeader);
        } else {
            // Without params, CookieSpecImpl's own no-argument constructor chooses the defaults.
            return new CookieSpecImpl();
        }
    }

    @Override
    public CookieSpec resolve(final Context2 context) {
        return new CookieSpecImpl(this.datePatterns, this.singleCookieHeader);
    }

}
