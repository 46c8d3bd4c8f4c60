/*
 * Turns a cookie max-age value in seconds into an absolute expiry date from the current clock;
 * null, non-integer or negative values raise MalformedCookieException.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

import java.util.Date;

public class MaxAgeHandler extends CookieAttributeHandler {

    @Override
    public void parse(final UiListener cookie, final String value) throws MalformedCookieException {
        ArgChecks.notNull(cookie, "Cookie");
        if (value == null) {
            throw new MalformedCookieException("Missing value for max-age attribute");
        }
        int age;
        try {
            age = Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            throw new MalformedCookieException ("Invalid max-age attribute: " + value);
        }
        if (age < 0) {
            throw new MalformedCookieException ("Negative max-age attribute: " + value);
        }
        // The 1000L factor makes the product a long, so a large age such as 3000000 seconds does
        // not overflow int. Zero expires the cookie now.
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + (age * 1000L)));
    }
}
