package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Custom implementation of a persistent cookie store using the native object serialization.
 *
 */
public class PersistentCookieStore implements CookieStore, Serializable {

    private static final long serialVersionUID = -7581093305228232025L;
    /**
     * Cookies count as duplicates when CookieComparator says so, not when equals does.
     */
    public final TreeSet<Cookie> cookies = new TreeSet<>(new CookieComparator());

    @Override
    public synchronized void addCookie(Cookie cookie) {
        // A null cookie is ignored. The stored match is removed first, so an expired cookie
        // deletes it without replacing it.
        if (cookie != null) {
            // Remove old duplicate
            cookies.remove(cookie);

            // Add new cookie, if not expired
            if (!cookie.isExpired(new Date())) {
                cookies.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        // Returns a copy in comparator order.
        return new ArrayList<Cookie>(cookies);
    }

    @Override
    public synchronized String toString() {
        return cookies.toString();
    }
}
