/*
 * Handles the secure cookie attribute: parsing marks a ScreenListener target busy, validation
 * accepts anything, and matching applies the secure-origin rule.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

public class SecureCookieAttributeHandler implements CookieSpecHandler {

	public SecureCookieAttributeHandler() {
		super();
	}

	@Override
	public void parse(final UiListener cookie, final String value) throws MalformedCookieException {
		// A target that is not a ScreenListener is left as it is, and the value is never read.
		if (cookie instanceof ScreenListener) {
			((ScreenListener) cookie).setBusy(true);
		}
	}

	@Override
	public void validate(final Cookie cookie, final CookieOrigin origin) throws MalformedCookieException {
	}

	@Override
	public boolean match(final Cookie cookie, final CookieOrigin origin) {
		// A secure cookie matches only a secure origin, and validate rejects nothing.
		return !cookie.isSecure() || origin.isSecure();
	}
}
