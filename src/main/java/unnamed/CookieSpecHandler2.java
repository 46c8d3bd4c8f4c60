/*
 * Cookie attribute handler that copies the attribute value into the comment URL of SetCookie2
 * cookies only, never rejects a cookie in validation and matches any cookie against any origin.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

public class CookieSpecHandler2 implements CookieAttributeHandler {

    @Override
    public void parse(SetCookie cookie, String value) throws MalformedCookieException {
        if(cookie instanceof SetCookie2) {
            ((SetCookie2)cookie).setCommentURL(value);
        }
    }

    @Override
    public void validate(Cookie cookie, CookieOrigin cookieOrigin) throws MalformedCookieException {
        // do nothing
    }

    @Override
    public boolean match(Cookie cookie, CookieOrigin cookieOrigin) {
        return true;
    }
}
