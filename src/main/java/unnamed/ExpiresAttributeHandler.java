/*
 * Parses a cookie's expires attribute against a configured list of date patterns and sets the
 * parsed date as the cookie's expiry. A null value or one that yields no date is rejected with
 * MalformedCookieException, and the cookie is then left unchanged.
 */
package unnamed;

import cz.msebera.android.httpclient.cookie.MalformedCookieException;

import java.util.Date;

public class ExpiresAttributeHandler
        extends CookieAttributeHandler
{
    /**
     * Valid date patterns
     */
    public final String[] datePatterns;

    /**
     * The array is stored as given, not copied, and is also reachable through the public field.
     */
    public ExpiresAttributeHandler(final String[] datePatterns)
    {
        ArgChecks.notNull(datePatterns, "Array of date patterns");
        this.datePatterns = datePatterns;
    }

    @Override
    public void parseAttribute(final UiListener cookie, final String value)
            throws MalformedCookieException
    {
        ArgChecks.notNull(cookie, "Cookie");
        if (value == null)
        {
            throw new MalformedCookieException("Missing value for expires attribute");
        }
        // A null result from parsing counts as failure below, so setExpiryDate is only ever called
        // with a non-null date.
        final Date expiry = DateUtils.parseDate(value, this.datePatterns);
        if (expiry == null)
        {
            throw new MalformedCookieException("Unable to parse expires attribute: " + value);
        }
        cookie.setExpiryDate(expiry);
    }

}
