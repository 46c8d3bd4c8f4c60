package unnamed;

public enum CacheMode {

    USE_CACHE,

    /** Do not look up the cache */
    SKIP_CACHE_LOOKUP,

    /**
     * Ignores any cache expiration
     */
    IGNORE_CACHE_EXPIRATION;

    private CacheMode() {

    }

    /**
     * Returns a newly allocated array of all cache modes
     */
    public static CacheMode[] allModes() {
        // Each call returns a new array, so callers may modify it freely.
        return new CacheMode[] { USE_CACHE, SKIP_CACHE_LOOKUP, IGNORE_CACHE_EXPIRATION };
    }
}
