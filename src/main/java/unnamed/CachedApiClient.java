/*
 * Wraps the MobileCoreClient fetch methods so each one goes through CacheManager.loadCached with a
 * key built for that request. The real network call sits inside a lambda, so super's request is
 * issued only if loadCached invokes that supplier. When it does run, the caller's callback is
 * swapped for one produced by CacheManager.wrapCallback with the same key and a one-hour duration.
 * Every overridden fetch passes the error callback to super unchanged.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class CachedApiClient extends MobileCoreClient {
    private static final String TRANSLATIONS_CACHE_KEY = "mobilecore_translationsV1";
    private static final String TRANSLATIONS_V2_CACHE_KEY = "mobilecore_translationsV2";
    private static final String GAME_COLLECTION_CACHE_KEY = "mobilecore_gameCollection";
    private static final String VIP_BENEFITS_CACHE_KEY = "mobilecore_vipBenefits";
    private static final String VIP_COINPACKS_CACHE_KEY = "mobilecore_vipCoinpacks";
    public static final Object BONUS_DEFAULTS_CACHE_KEY = "mobilecore_bonusDefaults";
    /**
     * Public and replaceable through setCache, so each later fetch uses whichever CacheManager is
     * current at call time.
     */
    public CacheManager cache;

    public CachedApiClient(final String baseGalaxyUrl,
                           final String baseImprudentUrl,
                           final String baseIhelpUrl,
                           final String applicationId,
                           final HttpClient httpClient,
                           final CacheManager cache) {
        super(baseGalaxyUrl, baseImprudentUrl, baseIhelpUrl, applicationId, httpClient);
        this.cache = cache;
    }

    public static CacheManager getCache(CachedApiClient cachedApiClient) {
        return cachedApiClient.cache;
    }

    public void setCache(CacheManager cache) {

        this.cache = cache;
    }

    @Override
    public RequestResult fetchGames(String locale, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        // The key pairs the locale with a fixed name, so each locale gets its own game collection
        // entry, e.g. ("de", GAME_COLLECTION_CACHE_KEY) and ("en", GAME_COLLECTION_CACHE_KEY)
        // differ.
        Pair<String, String> key = new Pair<>(locale, GAME_COLLECTION_CACHE_KEY);
        return CacheManager.loadCached(cache, key, callback, () -> super.fetchGames(locale, CacheManager.wrapCallback(cache, key, callback, 1, TimeUnit.HOURS), errorCallback));
    }

    @Override
    public RequestResult fetchTranslations(String lang, String part, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        // Three-part key: the same lang with a different part is cached separately from the V2
        // translations, which use a two-part key and another name.
        LocalizedCacheKey<String, String, String> key = new LocalizedCacheKey<>(lang, part, TRANSLATIONS_CACHE_KEY);
        return CacheManager.loadCached(cache, key, callback, () -> super.fetchTranslations(lang, part, CacheManager.wrapCallback(cache, key, callback, 1, TimeUnit.HOURS), errorCallback));
    }

    @Override
    public RequestResult fetchTranslationsV2(String lang, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        Pair<String, String> key = new Pair<>(lang, TRANSLATIONS_V2_CACHE_KEY);
        return CacheManager.loadCached(cache, key, callback, () -> super.fetchTranslationsV2(lang, CacheManager.wrapCallback(cache, key, callback, 1, TimeUnit.HOURS), errorCallback));
    }

    @Override
    public RequestResult fetchVipBenefits(ResponseCallback callback, RequestLifecycleListener errorCallback) {
        // No locale or other argument goes into the key, so VIP benefits share one key for every
        // call, and the coinpacks fetch below does the same with its own name.
        return CacheManager.loadCached(cache, VIP_BENEFITS_CACHE_KEY, callback, () -> super.fetchVipBenefits(CacheManager.wrapCallback(cache, VIP_BENEFITS_CACHE_KEY, callback, 1, TimeUnit.HOURS), errorCallback));
    }

    @Override
    public RequestResult fetchVipCoinpacks(ResponseCallback callback, RequestLifecycleListener errorCallback) {
        return CacheManager.loadCached(cache, VIP_COINPACKS_CACHE_KEY, callback, () -> super.fetchVipCoinpacks(CacheManager.wrapCallback(cache, VIP_COINPACKS_CACHE_KEY, callback, 1, TimeUnit.HOURS), errorCallback));
    }

}
