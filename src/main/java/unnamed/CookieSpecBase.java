/*
 * Shared cookie handling on top of a list of attribute handlers. parse turns header elements into
 * cookies whose path and domain default to the origin's directory and host, and it lets the
 * matching handler parse each attribute. validateCookie runs every handler from
 * getAttributeHandlers against a cookie and its origin. matchCookie accepts a cookie only when all
 * handlers match it.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class CookieSpecBase extends AbstractCookieSpec2 {
	/**
	 * Keeps the path up to its last slash. For "/a/b/c" the index is 4, giving "/a/b". For "/x"
	 * the index is 0, so one character is kept, giving "/". A path with no slash is returned
	 * whole.
	 */
	public static String getDefaultPath(CookieOrigin origin) {
		String path = origin.getPath();
		int lastIndexOf = path.lastIndexOf('/');
		return lastIndexOf >= 0 ? path.substring(0, lastIndexOf == 0 ? 1 : lastIndexOf) : path;
	}

	public static String getHost(CookieOrigin origin) {
		return origin.getHost();
	}

	@Override
	public void validateCookie(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
		ArgChecks.notNull(cookie, "Cookie");
		ArgChecks.notNull(origin, "Cookie origin");
		// Each handler validates in list order, and the first exception thrown stops the rest.
		for (CookieSpecHandler handler : getAttributeHandlers()) {
			handler.validate(cookie, origin);
		}
	}

	@Override
	public boolean matchCookie(Cookie cookie, CookieOrigin origin) {
		ArgChecks.notNull(cookie, "Cookie");
		ArgChecks.notNull(origin, "Cookie origin");
		// Stops at the first handler that rejects the cookie. With no handlers, any cookie
		// matches.
		for (CookieSpecHandler handler : getAttributeHandlers()) {
			if (!handler.match(cookie, origin)) {
				return false;
			}
		}
		return true;
	}

	public List<Cookie> parse(ParameterizedValue[] headerValues, CookieOrigin origin) throws MalformedCookieException {
		List<Cookie> arrayList = new ArrayList<>(headerValues.length);
		for (ParameterizedValue headerElement : headerValues) {
			String name = headerElement.getName();
			String value = headerElement.getValue();
			if (name == null || name.length() == 0) {
				throw new MalformedCookieException("Cookie name may not be empty");
			}
			BasicClientCookie cookie = new BasicClientCookie(name, value);
			cookie.setPath(getDefaultPath(origin));
			cookie.setDomain(getHost(origin));
			NamedValue[] parameters = headerElement.getParameters();
			// Walks the parameters from last to first. When an attribute name appears twice, the
			// earlier occurrence is applied last and its value wins.
			for (int length = parameters.length - 1; length >= 0; length--) {
				NamedValue nameValuePair = parameters[length];
				// Attribute names are lowercased with a fixed locale, so handler lookup ignores
				// case.
				String lowerCase = nameValuePair.getName().toLowerCase(Locale.ENGLISH);
				cookie.setAttribute(lowerCase, nameValuePair.getValue());
				CookieSpecHandler attribHandler = getAttributeHandler(lowerCase);
				if (attribHandler != null) {
					attribHandler.parse(cookie, nameValuePair.getValue());
				}
			}
			arrayList.add(cookie);
		}
		return arrayList;
	}
}
