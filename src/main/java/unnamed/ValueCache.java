/*
 * Memoizes Integer values computed from one ValueSource, keyed by CacheKey, in two independent
 * maps. Keys that are not cacheable are recomputed on every call.
 */
package unnamed;

import java.util.EnumMap;
import java.util.function.Function;

public class ValueCache {
    public final EnumMap<CacheKey, Integer> cache = new EnumMap<>(CacheKey.class);
    public final EnumMap<CacheKey, Integer> altCache = new EnumMap<>(CacheKey.class);

    public final ValueSource source;

    public ValueCache(ValueSource source) {
        this.source = source;
    }

    public Integer getCached(CacheKey key, Function<ValueSource, Integer> getAlt) {
        return getOrCompute(key, cache, getAlt);
    }

    public Integer getCachedAlt(CacheKey key, Function<ValueSource, Integer> getAlt) {
        return getOrCompute(key, altCache, getAlt);
    }

    public final Integer getOrCompute(CacheKey key, EnumMap<CacheKey, Integer> cache, Function<ValueSource, Integer> getAlt) {
        if (key.isCacheable()) {
            Integer result = cache.get(key);
            // A null from getAlt is stored but reads back as missing, so it is recomputed next
            // time; otherwise the first function used for a key decides all later results.
            if (result == null) {
                result = getAlt.apply(source);
                cache.put(key, result);
            }

            return result;
        } else {
            return getAlt.apply(source);
        }
    }
}
