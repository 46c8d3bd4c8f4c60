/*
 * Caches user credentials per authentication scope in a concurrent map, and lookups fall back to
 * the closest matching scope.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CredentialsCache implements ResultCache {

    /**
     * ConcurrentHashMap accepts no null keys or values, so putting null credentials throws
     * NullPointerException.
     */
    public final ConcurrentHashMap<AuthScope, UserCredentials> credentialsByScope = new ConcurrentHashMap<AuthScope, UserCredentials>();

    @Override
    public void put(AuthScope authScope, UserCredentials credentials) {
        ArgChecks.requireNonNull(authScope, "Authentication scope");
        credentialsByScope.put(authScope, credentials);
    }

    @Override
    public UserCredentials get(AuthScope authScope) {
        ArgChecks.requireNonNull(authScope, "Authentication scope");
        return findMatching(credentialsByScope, authScope);
    }

    @Override
    public void clear() {
        credentialsByScope.clear();
    }

    // Falls back to the scope with the highest match score when there is no exact entry.
    public static UserCredentials findMatching(final Map<AuthScope, UserCredentials> map,
                                               final AuthScope authscope) {
        UserCredentials creds = map.get(authscope);
        if (creds == null) {
            int bestMatch = -1;
            AuthScope bestMatchingScope = null;
            for (AuthScope current : map.keySet()) {
                int match = authscope.match(current);
                // The comparison is strictly greater, so ties keep the first scope in the map's
                // unspecified iteration order, and a scope is chosen only with a score of 0 or
                // more. For example, scores -1, 2, 2 pick the first scope scored 2.
                if (match > bestMatch) {
                    bestMatch = match;
                    bestMatchingScope = current;
                }
            }
            // If no score exceeds -1, or the map is empty, creds stays null.
            if (bestMatchingScope != null) {
                creds = map.get(bestMatchingScope);
            }
        }
        return creds;
    }

    @Override
    public String toString() {
        return credentialsByScope.toString();
    }

}
