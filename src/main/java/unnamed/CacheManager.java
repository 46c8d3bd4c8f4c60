package unnamed;

/**
 * The cache of the backend clients' responses.
 */
public class CacheManager {
}
