package unnamed;

import cz.msebera.android.httpclient.cookie.CookieRestrictionViolationException;
import cz.msebera.android.httpclient.cookie.MalformedCookieException;

/**
 * Cookie path handler.
 */
public class PathAttributeHandler implements CookieSpecHandler {

    public PathAttributeHandler() {
        super();
    }

    @Override
    public void validate(final Cookie cookie, final CookieOrigin origin) throws MalformedCookieException {
        if (!match(cookie, origin)) {
            throw new CookieRestrictionViolationException(
                    "Illegal path attribute \"" + cookie.getPath()
                            + "\". Path of origin: \"" + origin.getHost() + "\"");
        }
    }

    @Override
    public boolean match(final Cookie cookie, final CookieOrigin origin) {
        ArgChecks.notNull(cookie, "Cookie");
        ArgChecks.notNull(origin, "Cookie origin");
        String host = origin.getPath();
        String targetpath = cookie.getPath();
        if (targetpath == null) {
            // The 'default path' rule
            // Assume path to be '/' unless set explicitly
            targetpath = "/";
        }
        if (targetpath.length() > 1 && targetpath.endsWith("/")) {
            // Strip slash at the end except for the root path
            targetpath = targetpath.substring(0, targetpath.length() - 1);
        }
        final boolean match = host.startsWith(targetpath);
        // if there is a match and these values are not exact ...
        if (match && host.length() != targetpath.length()) {
            // After stripping, targetpath ends with '/' only when it is "/" itself, which matches
            // any host starting with '/'.
            if (!targetpath.endsWith("/")) {
                // ... then there is a '/' somewhere down path. Check that
                // it is on the first place after matched part. For example:
                // || host=/catalog/ookbooks, path=/catalog | -> true
                // || host=/catalog/books, path=/catalog/ | -> true
                // || host=/catalog/books, path=/cat | -> false
                return host.charAt(targetpath.length()) == '/';
            }
        }
        return match;
    }

    @Override
    public void parse(final UiListener cookie, final String value) throws MalformedCookieException {
        ArgChecks.notNull(cookie, "Cookie");
        // A null or empty value is stored as "/".
        final String path = !StringUtils.isEmpty(value) ? value : "/";
        cookie.setPath(path);
    }

}
