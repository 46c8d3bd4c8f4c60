/*
 * Creates ConfigurableCookieSpec instances, either from settings read out of an HttpParameters
 * object or from the date patterns and single-header flag fixed at construction.
 */
package unnamed;

import java.util.Collection;

public class CookieSpecFactory implements ConnectionFactory2, RequestResolver {
    public final String[] datePatterns;
    public final boolean singleCookieHeader;

    public CookieSpecFactory() {
        this(null, false);
    }

    public CookieSpecFactory(final String[] datePatterns, boolean singleCookieHeader) {
        this.datePatterns = datePatterns;
        this.singleCookieHeader = singleCookieHeader;
    }

    @Override
    public CookieSpec create(final HttpParameters context) {
        // A null context gives a spec built with the no-argument constructor.
        if (context != null) {
            @SuppressWarnings("unchecked")
            final Collection<String> patterns = (Collection<String>) context.getParameter(
                    "http.protocol.cookie-datepatterns");
            // The pattern collection is copied into an array; when the parameter is absent, null
            // is passed on.
            final String[] datepatterns = patterns != null ? patterns.toArray(
                    new String[patterns.size()]) : null;
            // Defaults to false when the parameter is not set.
            final boolean singleHeader = context.getBooleanParameter("http.protocol.single-cookie-header", false);
            return new ConfigurableCookieSpec(
                    datepatterns, singleHeader);
        } else {
            return new ConfigurableCookieSpec();
        }
    }

    @Override
    public CookieSpec resolve(final HttpParams params) {
        // Ignores params and uses only the constructor values.
        return new ConfigurableCookieSpec(this.datePatterns, this.singleCookieHeader);
    }

}
