/*
 * Orders cookies by name, then by domain ignoring case, then by path, so cookies that share all
 * three compare as equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public class CookieComparator implements Serializable,
        Comparator<Cookie> {

    /**
     * Default <code>Serial Version UID</code>.
     */
    private static final long serialVersionUID
        = 4466565437490631532L;

    public CookieComparator() {
        super();
    }

    @Override
    public int compare(final Cookie c1, final Cookie c2) {
        int result = c1.getName().compareTo(c2.getName());
        if (result == 0) {
            //here we will be comparing domains ..
            String domainA = c1.getDomain();
            // A null domain sorts as the empty string, and a domain with no dot gets ".local"
            // appended, so "localhost" and "localhost.local" compare equal.
            if (domainA == null) {
                domainA = "";
            } else if (domainA.indexOf('.') == -1) {
                domainA += ".local";
            }

            String domainB = c2.getDomain();
            if (domainB == null) {
                domainB = "";
            } else if (domainB.indexOf('.') == -1) {
                domainB += ".local";
            }

            result = domainA.compareToIgnoreCase(domainB);
        }

        if (result == 0) {
            //domain compare either didnot fire or were 0, so compare the paths ..
            String pathA = c1.getPath();
            // A missing path counts as the root "/", so a cookie with no path ties with one whose
            // path is "/".
            if (pathA == null) {
                pathA = "/";
            }
            String pathB = c2.getPath();
            if (pathB == null) {
                pathB = "/";
            }

            result = pathA.compareTo(pathB);
        }

        return result;
    }
}
