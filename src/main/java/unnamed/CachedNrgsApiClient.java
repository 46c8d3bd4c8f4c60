/*
 * Puts a CacheManager in front of the API client: reads go through the cache, and writes clear the
 * matching entry first. Each cached read builds a key and hands it, with the caller's listener, to
 * CacheManager.loadCached together with a Callable. The Callable runs the superclass request with
 * a callback that CacheManager.wrapCallback builds from the same key, the listener and a duration.
 * Most keys pair the session's user id with a fixed string; security questions use the fixed
 * string alone, and consent adds the consent type. Each write evicts the key its read uses, then
 * sends the request.
 */
package unnamed;

import android.util.Pair;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class CachedNrgsApiClient extends NrgsApiClient {
    private static final String CHANGE_EMAIL_CACHE_KEY = "nrgs_changeEmailGet";
    private static final String COINPACKS_CACHE_KEY = "nrgs_coinpacks";
    private static final String CONSENT_GET_CACHE_KEY = "nrgs_consentGet";
    private static final String MARKETING_SETTINGS_CACHE_KEY = "nrgs_marketingSettings";
    private static final String PERSONAL_SETTINGS_CACHE_KEY = "nrgs_personalSettings";
    private static final String SECURITY_QUESTIONS_CACHE_KEY = "nrgs_securityQuestions";
    private static final String TIMED_COINPACKS_CACHE_KEY = "nrgs_timedCoinpacks";
    private static final String UPGRADE_CACHE_KEY = "nrgs_upgrade";
    private static final String USERSTATE_CACHE_KEY = "nrgs_userstate";
    /**
     * Replaceable through setCacheService; the Callables read it through getCacheService when they
     * run, not when they are created.
     */
    public CacheManager cacheService;
    /**
     * getUserId is called anew on each request, so every key reflects the user id at that moment.
     */
    public final UserModel session;

    public CachedNrgsApiClient(ApiConfig apiConfig, HttpClient httpClient, CacheManager cacheManager, UserModel userModel) {
        super(apiConfig, httpClient);
        this.cacheService = cacheManager;
        this.session = userModel;
    }

    /**
     * Static accessor the anonymous Callables use to reach the outer instance's current cache
     * field.
     */
    public static CacheManager getCacheService(CachedNrgsApiClient cachedNrgsApiClient) {
        return cachedNrgsApiClient.cacheService;
    }

    @Override
    public RequestResult getTimedCoinpacks(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // For user "u1" the key is the pair ("u1", "nrgs_timedCoinpacks"); Pair equality compares
        // both parts, so one user's entry never matches another's.
        Pair<String, String> cacheKey = new Pair<>(this.session.getUserId(), TIMED_COINPACKS_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, cacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                // A 1-second duration, the shortest of the cached reads, shared with getCoinpacks.
                return CachedNrgsApiClient.super.getTimedCoinpacks(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), cacheKey, responseListener, 1, TimeUnit.SECONDS), errorListener);
            }
        });
    }

    @Override
    public RequestResult getUserState(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // With no session or no user id the key falls back to "", so all such calls share one
        // entry; evictUserState applies the same fallback, so it clears that entry.
        String userId = (this.session == null || this.session.getUserId() == null) ? "" : this.session.getUserId();
        Pair<String, String> cacheKey = new Pair<>(userId, USERSTATE_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, cacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                // A 4-second duration.
                return CachedNrgsApiClient.super.getUserState(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), cacheKey, responseListener, 4, TimeUnit.SECONDS), errorListener);
            }
        });
    }

    /** The player's state changed at the server (a claim, a purchase): the next getUserState asks it. */
    public void evictUserState() {
        // Must build exactly the key getUserState builds, including the "" fallback, or the old
        // entry stays in the cache.
        this.cacheService.evict(new Pair<>((this.session == null || this.session.getUserId() == null) ? "" : this.session.getUserId(), USERSTATE_CACHE_KEY));
    }

    @Override
    public RequestResult getMarketingSettings(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        Pair<String, String> cacheKey = new Pair<>(this.session.getUserId(), MARKETING_SETTINGS_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, cacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                // A 1-hour duration, the longest here with security questions.
                return CachedNrgsApiClient.super.getMarketingSettings(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), cacheKey, responseListener, 1, TimeUnit.HOURS), errorListener);
            }
        });
    }

    @Override
    public RequestResult setMarketingSettings(boolean enabled, ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // Evicted before the request is sent, so the entry is removed whether or not the update
        // succeeds.
        this.cacheService.evict(new Pair<>(this.session.getUserId(), MARKETING_SETTINGS_CACHE_KEY));
        return super.setMarketingSettings(enabled, responseListener, errorListener);
    }

    /**
     * Callables already handed to loadCached use the new cache when they run, because they read
     * the field through getCacheService.
     */
    public void setCacheService(CacheManager cacheManager) {
        this.cacheService = cacheManager;
    }

    @Override
    public RequestResult getPersonalSettings(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        Pair<String, String> cacheKey = new Pair<>(this.session.getUserId(), PERSONAL_SETTINGS_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, cacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                // Cached for 1 minute. updateSecurityQuestion evicts this entry.
                return CachedNrgsApiClient.super.getPersonalSettings(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), cacheKey, responseListener, 1, TimeUnit.MINUTES), errorListener);
            }
        });
    }

    @Override
    public RequestResult updateSecurityQuestion(String question, String answer, String password, ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // The personal settings hold the security question: a read after the change fetches again.
        this.cacheService.evict(new Pair<>(this.session.getUserId(), PERSONAL_SETTINGS_CACHE_KEY));
        return super.updateSecurityQuestion(question, answer, password, responseListener, errorListener);
    }

    @Override
    public RequestResult changeEmail(AccountRequests.ChangeEmailBody request, ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // changeEmail and setChangeEmail both clear the entry getChangeEmail reads, using the same
        // user id pair.
        this.cacheService.evict(new Pair<>(this.session.getUserId(), CHANGE_EMAIL_CACHE_KEY));
        return super.changeEmail(request, responseListener, errorListener);
    }

    @Override
    public RequestResult getChangeEmail(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        Pair<String, String> cacheKey = new Pair<>(this.session.getUserId(), CHANGE_EMAIL_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, cacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                // A 1-minute duration.
                return CachedNrgsApiClient.super.getChangeEmail(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), cacheKey, responseListener, 1, TimeUnit.MINUTES), errorListener);
            }
        });
    }

    @Override
    public RequestResult setChangeEmail(String email, String password, ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        this.cacheService.evict(new Pair<>(this.session.getUserId(), CHANGE_EMAIL_CACHE_KEY));
        return super.setChangeEmail(email, password, responseListener, errorListener);
    }

    @Override
    public RequestResult getSecurityQuestions(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // The key is the bare string, not a user pair, so one entry serves every user.
        return CacheManager.loadCached(this.cacheService, SECURITY_QUESTIONS_CACHE_KEY, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                return CachedNrgsApiClient.super.getSecurityQuestions(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), SECURITY_QUESTIONS_CACHE_KEY, responseListener, 1, TimeUnit.HOURS), errorListener);
            }
        });
    }

    @Override
    public RequestResult getCoinpacks(ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        Pair<String, String> cacheKey = new Pair<>(this.session.getUserId(), COINPACKS_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, cacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                // Same 1-second duration as timed coinpacks, but under its own key, so the two
                // never share an entry.
                return CachedNrgsApiClient.super.getCoinpacks(CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), cacheKey, responseListener, 1, TimeUnit.SECONDS), errorListener);
            }
        });
    }

    @Override
    public RequestResult getConsent(ConsentType consentType, ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // The key combines user id, consent type and constant, so each consent type has its own
        // entry; setConsent must evict with the same three values.
        LocalizedCacheKey localizedCacheKey = new LocalizedCacheKey(this.session.getUserId(), consentType, CONSENT_GET_CACHE_KEY);
        return CacheManager.loadCached(this.cacheService, localizedCacheKey, responseListener, new Callable<RequestResult>() {
            @Override
            public RequestResult call() {
                return CachedNrgsApiClient.super.getConsent(consentType, CacheManager.wrapCallback(getCacheService(CachedNrgsApiClient.this), localizedCacheKey, responseListener, 1, TimeUnit.MINUTES), errorListener);
            }
        });
    }

    @Override
    public RequestResult setConsent(ConsentType consentType, boolean granted, ResponseCallback responseListener, RequestLifecycleListener errorListener) {
        // Evicts only the entry for the given consent type; entries for other types stay.
        this.cacheService.evict(new LocalizedCacheKey(this.session.getUserId(), consentType, CONSENT_GET_CACHE_KEY));
        return super.setConsent(consentType, granted, responseListener, errorListener);
    }
}
