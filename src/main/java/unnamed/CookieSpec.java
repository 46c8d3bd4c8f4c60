/*
 * Contract for a cookie policy: parsing a header into cookies for an origin, validating and
 * matching cookies against an origin, formatting cookies into headers, and reporting a version and
 * version header.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

import java.util.List;

public interface CookieSpec {
	List<Header> formatCookies(final List<Cookie> cookies);

	int getVersion();

	Header getVersionHeader();

	boolean matchCookie(final Cookie cookie, final CookieOrigin cookieOrigin);

	List<Cookie> parseCookies(final Header header, final CookieOrigin cookieOrigin) throws MalformedCookieException;

	void validateCookie(final Cookie cookie, final CookieOrigin cookieOrigin) throws MalformedCookieException;
}
