/*
 * A deprecated store that maps CacheKey to UserCredentials and can be cleared.
 */
package unnamed;

@Deprecated
public interface ResultCache {

    void put(CacheKey key, UserCredentials userCredentials);

    UserCredentials get(CacheKey key);

    void clear();
}
