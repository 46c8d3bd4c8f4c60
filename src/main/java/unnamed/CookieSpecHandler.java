/*
 * Contract to parse a header, validate a cookie against its origin, and match one; parse and
 * validate may throw MalformedCookieException.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

public interface CookieSpecHandler
{
    public void parse(UiListener sheet, String header)
        throws MalformedCookieException;

    public void validate(Cookie cookie, CookieOrigin origin)
        throws MalformedCookieException;
    
    public boolean match(Cookie cookie, CookieOrigin origin);
}
