/*
 * Creates DateCookieSpec instances from either of two sources: create reads date patterns from a
 * parameter key, and resolve uses the patterns given at construction.
 */
package unnamed;

import java.util.Collection;

public class CookieDatePatternFactory implements ConnectionFactory2, RequestResolver {

    public final String[] cookieDatePatterns;

    public CookieDatePatternFactory() {
        // Leaves the patterns null, so resolve passes null to DateCookieSpec.
        this(null);
    }

    public CookieDatePatternFactory(String[] cookieDatePatterns) {
        super();
        this.cookieDatePatterns = cookieDatePatterns;
    }

    @Override
    public CookieSpec create(final HttpParameters dp) {
        if (dp != null) {
            // The parameter value is cast to Collection and copied into a sized String array. A
            // missing key gives null patterns, while a null dp uses DateCookieSpec's no-argument
            // constructor.
            final Collection<?> patterns = (Collection<?>)dp.get("http.protocol.cookie-datepatterns");
            final String[] patternarray = patterns != null ? patterns.toArray(
                                                new String[patterns.size()]) : null;
            return new DateCookieSpec(patternarray);
        } else {
            return new DateCookieSpec();
        }
    }

    @Override
    public CookieSpec resolve(final RequestContext context) {
        return new DateCookieSpec(cookieDatePatterns);
    }
}
