/*
 * Cookie policy that matches any cookie to any origin except a secure cookie on an insecure
 * origin. Its parse step only marks the target secure.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

public class LenientCookieSpec extends AbstractCookieSpec {

    public LenientCookieSpec() {
        super();
    }

    @Override
    public boolean match(final Cookie cookie, final CookieOrigin origin) {
        ArgChecks.notNull(cookie, "Cookie");
        ArgChecks.notNull(origin, "Cookie origin");
        // Returns false only when the cookie is secure and the origin is not. For example, a
        // secure cookie on a plain origin gives false.
        return !(cookie.isSecure() && !origin.isSecure());
    }

    @Override
    public void parse(final UiListener cookie, final String value)
            throws MalformedCookieException {
        ArgChecks.notNull(cookie, "Cookie");
        cookie.setSecure(true);
    }
}
