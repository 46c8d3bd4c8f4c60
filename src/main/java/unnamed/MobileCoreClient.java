/*
 * Builds and sends mobile core API calls, or answers them with mock data. Each fetch method first
 * asks isMocked and, if it is true, answers through respondWithMock. Otherwise most wrap request
 * construction in a Callable for executeWithToken, which runs it at once when a session token is
 * held, or else sends a CacheToken request and lets DeferredRequest store the token and then run
 * the Callable. sendRequest resolves the full URL and wraps the request in a MobileCoreCall, which
 * performNetworkCall starts on the HttpClient.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Issues API calls against the configured base URLs, or answers them locally with mock responses
 * when mocking is on and the endpoint's bit is set.
 */
public class MobileCoreClient {
    public final HttpClient transport;
    /**
     * Base URL for usePrimary calls; the constructor falls back to the second URL when none is
     * given.
     */
    public final String primaryUrl;
    /**
     * Base URL for calls with usePrimary false, such as the cache token and generic reward
     * requests. While this is null, sendRequest refuses every call with -1002, even calls that
     * would use primaryUrl.
     */
    public String fallbackUrl;
    /**
     * Bit n marks the Endpoint with ordinal n as mocked; null means no endpoint is mocked.
     */
    public BitSet mockedEndpoints;
    /**
     * Optional Endpoint-to-MockResponse table that respondWithMock consults before the built-in
     * mocks.
     */
    public Hashtable mockResponses;
    public NrgsEndpointRequestInterceptor interceptor;
    /**
     * Passed to each real MobileCoreCall; mock calls get null.
     */
    public RetryConfig retryConfig;
    /**
     * Path segment inserted between the base URL and the method name unless the request is
     * root-pathed.
     */
    public final String apiPath;
    public final String clientId;
    public boolean mockEnabled;
    /**
     * Null until a cache token response arrives through DeferredRequest. The Callables read it
     * when they run, not when they are created, so a deferred call sends the freshly stored token.
     */
    public String sessionToken = null;
    public static final String MOBILE_CORE_LOG_CATEGORY = "MOBILECORE";
    /**
     * Its debugEnabled flag decides whether performNetworkCall logs each request.
     */
    public static LogChannel log =  Logger.getChannel(MOBILE_CORE_LOG_CATEGORY);

    /**
     * url serves as the fallback and, when primaryUrl is null, as the primary too; url2 becomes
     * apiPath. With primaryUrl null and url X, both bases are X.
     */
    public MobileCoreClient(String primaryUrl, String url, String url2, String clientId, HttpClient httpClient) {
        if (primaryUrl == null) {
            primaryUrl = url;
        }
        this.primaryUrl = primaryUrl;
        this.fallbackUrl = url;
        this.apiPath = url2;
        this.clientId = clientId;
        this.transport = httpClient;
    }

    public static String getClientId(MobileCoreClient endpoints) {
        return endpoints.clientId;
    }

    /**
     * Static bridge that lets the anonymous Callables reach sendRequest on the outer instance.
     */
    public static RequestResult dispatch(MobileCoreClient endpoints, boolean usePrimary, BaseRequest request, ObjectFactory deserializer, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        return endpoints.sendRequest(usePrimary, request, deserializer, callback, errorCallback);
    }

    /**
     * Fetches settings from the primary URL, going through executeWithToken so a session token
     * exists before the request is built.
     */
    public RequestResult fetchAppSettings(int settingsId, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.APP_SETTINGS)) {
            return this.respondWithMock(Endpoint.APP_SETTINGS, AppSettingsParsers.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                String token = sessionToken;
                String clientId = getClientId(MobileCoreClient.this);
                SettingsRequest request = new SettingsRequest(token, clientId, settingsId);
                return dispatch(MobileCoreClient.this, true, request, AppSettingsParsers.FACTORY, callback, errorCallback);
            }
        });
    }

    /**
     * request.getUrl must still hold the bare method name: it is read here and then replaced by
     * the full URL, so a request object passes through only once. For example, base P, apiPath v1
     * and method games give P/v1/games, or P/games for a root-path request. Returns -1002 without
     * sending when the method or fallbackUrl is null.
     */
    public final RequestResult sendRequest(boolean usePrimary, BaseRequest request, ObjectFactory deserializer, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        String method = request.getUrl();
        if (method == null) {
            return new RequestResult(new OperationResult(-1002));
        }
        if (this.fallbackUrl == null) {
            return new RequestResult(new OperationResult(-1002));
        }
        StringBuilder url = new StringBuilder(usePrimary ? this.primaryUrl : this.fallbackUrl);
        String pathSuffix = request.isRootPath() ? "" : "/" + this.apiPath;
        url.append(pathSuffix);
        request.setUrl(String.format("%s/%s", url.toString(), method));
        if (this.interceptor != null) {
            throw new NullPointerException();
        }
        // The sender lets the call route further requests back through performNetworkCall. The
        // handler is passed as both the call context and the message sink.
        RequestSender sender = this.createNetworkHandler();
        MobileCoreCall handler = new MobileCoreCall(callback, request, deserializer, null, sender, this.retryConfig, errorCallback);
        return this.performNetworkCall(request, handler, handler);
    }

    public RequestResult fetchConsentBonus(int bonusId, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.CONSENT_BONUS)) {
            return this.respondWithMock(Endpoint.CONSENT_BONUS, ConsentBonusParsers.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                ConsentBonusRequest request = new ConsentBonusRequest(sessionToken, bonusId);
                return MobileCoreClient.dispatch(MobileCoreClient.this, true, request, ConsentBonusParsers.FACTORY, callback, errorCallback);
            }
        });
    }

    /**
     * Master switch: while it is off, isMocked is false whatever the bitset holds.
     */
    public void setMockEnabled(boolean mockEnabled) {
        this.mockEnabled = mockEnabled;
    }

    public RequestResult fetchFeaturedGames(String cnd, String language, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.FEATURED_GAMES)) {
            return this.respondWithMock(Endpoint.FEATURED_GAMES, GameBonusResponse.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                FeaturedGamesRequest request;
                request = new FeaturedGamesRequest(sessionToken, cnd, language);
                return MobileCoreClient.dispatch(MobileCoreClient.this, true, request, GameBonusResponse.FACTORY, callback, errorCallback);
            }
        });
    }

    public RequestResult fetchGames(String cnd, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.GAMES)) {
            return this.respondWithMock(Endpoint.GAMES, GameListInfo.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                GameCollectionRequest request = new GameCollectionRequest(sessionToken, cnd);
                return MobileCoreClient.dispatch(MobileCoreClient.this, true, request, GameListInfo.FACTORY, callback, errorCallback);
            }
        });
    }

    /**
     * Skips the token step: the request carries clientId instead of the session token and goes to
     * fallbackUrl.
     */
    public RequestResult claimGenericReward(long rewardId, int cost, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.GENERIC_REWARD_CLAIM)) {
            return this.respondWithMock(Endpoint.GENERIC_REWARD_CLAIM, GenericRewardClaimParsers.FACTORY, callback, errorCallback, null);
        }
        GenericRewardClaimRequest claimRequest = new GenericRewardClaimRequest(rewardId, cost, this.clientId);
        return this.sendRequest(false, claimRequest, GenericRewardClaimParsers.FACTORY, callback, errorCallback);
    }

    /**
     * Like claimGenericReward, this is sent straight to fallbackUrl without a session token.
     */
    public RequestResult requestGenericReward(long rewardId, int cost, long timestamp, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.GENERIC_REWARD)) {
            return this.respondWithMock(Endpoint.GENERIC_REWARD, GenericRewardParsers.FACTORY, callback, errorCallback, null);
        }
        GenericRewardRequest rewardRequest = new GenericRewardRequest(rewardId, cost, timestamp);
        return this.sendRequest(false, rewardRequest, GenericRewardParsers.FACTORY, callback, errorCallback);
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    /**
     * The url argument is ignored; sending goes through performNetworkCall using the request
     * itself. A null request gives -1001.
     */
    public final RequestSender createNetworkHandler() {
        return new RequestSender() {

            @Override
            public RequestResult sendRequest(String url, NetworkRequest networkRequest, NetworkCallContext networkCallContext, MessageSink messageSink) {
                if (networkRequest == null) {
                    return new RequestResult(new OperationResult(-1001));
                }
                return MobileCoreClient.this.performNetworkCall(networkRequest, networkCallContext, messageSink);
            }
        };
    }

    /**
     * Example: GAMES has ordinal 4, so it is mocked only when mockEnabled is true, the bitset is
     * non-null and bit 4 is set.
     */
    public boolean isMocked(Endpoint endpoint) {
        return this.mockEnabled && this.mockedEndpoints != null && this.mockedEndpoints.get(endpoint.ordinal());
    }

    /**
     * Headers are read as alternating name and value entries, and the body is cut to its first
     * 2000 characters.
     */
    public final void logRequest(NetworkRequest request) {
        Logger.debug(String.format("%s Request: => %s", request.getUrl(), request.getName()));
        Vector headers = request.getHeaders();
        if (headers != null) {
            Logger.debug("Header:");
            for (int i = 0; i < headers.size(); i += 2) {
                Logger.debug(String.format("    %s = %s", headers.get(i), headers.get(i + 1)));
            }
        }
        String content = request.getBody();
        if (content != null) {
            if (content.length() > 2000) {
                Logger.debug("Content:\n" + content.substring(0, 2000));
            } else {
                Logger.debug("Content:\n" + content);
            }
        }
        Logger.debug("");
    }

    /**
     * A canned response registered for the endpoint wins over the built-in mock from
     * MobileCoreMockResponses. The handler gets no request, sender or session handler, so it only parses
     * and calls back.
     */
    public RequestResult respondWithMock(Endpoint endpoint, ObjectFactory deserializer, ResponseCallback callback, RequestLifecycleListener errorCallback, Object extra) {
        MockResponse mockResponse = null;
        if (this.mockResponses != null) {
            mockResponse = (MockResponse)this.mockResponses.get(endpoint);
        }
        if (mockResponse == null) {
            mockResponse = MobileCoreMockResponses.forEndpoint(endpoint, extra);
        }
        // With neither a registered nor a built-in mock, nothing is parsed and neither callback
        // runs, yet a success result is still returned below.
        if (mockResponse != null) {
            MobileCoreCall handler = new MobileCoreCall(callback, null, deserializer, null, null, null, errorCallback);
            handler.send(mockResponse.content, mockResponse.headers, mockResponse.statusCode);
        }
        return new RequestResult(new OperationResult());
    }

    /**
     * Runs the Callable directly while a token is held. Otherwise, or if the Callable throws (its
     * stack trace is printed), it sends a CacheToken request to fallbackUrl with DeferredRequest
     * as the callback and no error callback. The RequestResult returned is the token request's own
     * object; DeferredRequest later copies the real request's result and cancelable into it.
     */
    public RequestResult executeWithToken(Callable<RequestResult> callable) {
        RequestResult response;
        if (this.sessionToken != null) {
            try {
                return callable.call();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Carries the current token, which is null unless the direct call above threw.
        CacheTokenRequest tokenRequest = new CacheTokenRequest(this.sessionToken, "CacheToken");
        DeferredRequest deferred = new DeferredRequest(callable);
        response = this.sendRequest(false, tokenRequest, ContentRecord.FACTORY, deferred, null);
        // Handed over only after sending, because the token response may arrive before or after
        // sendRequest returns; DeferredRequest runs the Callable once it holds both.
        deferred.setResult(response);
        return response;
    }

    /**
     * Affects only calls created afterwards, since each MobileCoreCall receives the config when it
     * is constructed.
     */
    public void setRetryConfig(RetryConfig handler) {
        this.retryConfig = handler;
    }

    public RequestResult fetchTranslations(String locale, String languageCode, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.TRANSLATIONS)) {
            return this.respondWithMock(Endpoint.TRANSLATIONS, TranslationsParsers.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                TranslationsRequest request = new TranslationsRequest(sessionToken, locale, languageCode);
                RequestResult response = MobileCoreClient.dispatch(MobileCoreClient.this, true, request, TranslationsParsers.FACTORY, callback, errorCallback);
                return response;
            }
        });
    }

    public RequestResult fetchTranslationsV2(String locale, ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.TRANSLATIONSV2)) {
            return this.respondWithMock(Endpoint.TRANSLATIONSV2, LocalizationConfig.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                TranslationsV2Request request = new TranslationsV2Request(sessionToken, locale);
                RequestResult response = MobileCoreClient.dispatch(MobileCoreClient.this, true, request, LocalizationConfig.FACTORY, callback, errorCallback);
                return response;
            }
        });
    }

    /**
     * Returns immediately; the reply reaches callback later through the transport. notifyStart is
     * called before the send begins. A null call context gives -1003 and nothing is sent.
     */
    public RequestResult performNetworkCall(NetworkRequest request, NetworkCallContext callContext, MessageSink callback) {
        if (callContext != null) {
            if (log.debugEnabled) {
                this.logRequest(request);
            }
            callContext.notifyStart();
            Cancellable cancelable = this.transport.send(request, callback);
            return new RequestResult(new OperationResult(), cancelable);
        }
        return new RequestResult(new OperationResult(-1003));
    }

    /**
     * The request carries no session token, but it still waits for one through executeWithToken.
     */
    public RequestResult fetchVipBenefits(ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.VIP_BENEFITS)) {
            return this.respondWithMock(Endpoint.VIP_BENEFITS, BonusConfig.FACTORY, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                VipBenefitsRequest request = new VipBenefitsRequest();
                return MobileCoreClient.dispatch(MobileCoreClient.this, true, request, BonusConfig.FACTORY, callback, errorCallback);
            }
        });
    }

    public RequestResult fetchVipCoinpacks(ResponseCallback callback, RequestLifecycleListener errorCallback) {
        if (this.isMocked(Endpoint.VIP_COINPACKS)) {
            return this.respondWithMock(Endpoint.VIP_COINPACKS, VipTierPoints.CREATOR, callback, errorCallback, null);
        }
        return this.executeWithToken(new Callable<RequestResult>() {

            @Override
            public RequestResult call() throws Exception {
                VipCoinpacksRequest request = new VipCoinpacksRequest();
                return MobileCoreClient.dispatch(MobileCoreClient.this, true, request, VipTierPoints.CREATOR, callback, errorCallback);
            }
        });
    }

    /** Runs the wrapped request once both the cache token and the pending response are available. */
    public class DeferredRequest implements ResponseCallback {
        /**
         * The RequestResult already returned to the caller; execute fills it in rather than
         * replacing it.
         */
        public RequestResult result;
        /**
         * Token response; its content becomes the session token.
         */
        public ContentRecord tokenSource;
        /**
         * Prevents a second run when both setResult and onResponse find the result and token
         * present.
         */
        public boolean executed;
        public final Callable<RequestResult> callable;

        public DeferredRequest(Callable<RequestResult> callable) {
            this.callable = callable;
        }

        public final void execute() {
            if (this.executed) {
                return;
            }
            this.executed = true;
            // Stored before the Callable runs, since the Callable reads sessionToken at call time.
            sessionToken = this.tokenSource.content;
            try {
                RequestResult response = callable.call();
                // Copies into the shared object so the caller's handle reflects the real request,
                // including its cancelable.
                result.result = response.result;
                result.cancelable = response.cancelable;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        public void setResult(RequestResult result) {
            this.result = result;
            if (this.result != null && this.tokenSource != null) {
                this.execute();
            }
        }

        @Override
        public void onResponse(ServerResponse response) {
            if (response instanceof ContentRecord) {
                this.tokenSource = (ContentRecord) response;
            }
            if (this.result != null && this.tokenSource != null) {
                this.execute();
            }
        }
    }

    /**
     * Ordinals double as bit indexes into mockedEndpoints. Append new constants at the end.
     */
    public static enum Endpoint {
        /**
         * isMocked tests only each constant's own bit; nothing in this class treats ALL as
         * covering the others.
         */
        ALL,
        APP_SETTING,
        APP_SETTINGS,
        PRODUCTS,
        GAMES,
        TRANSLATIONS,
        TRANSLATIONSV2,
        FEATURED_GAMES,
        RACES,
        RACE_SCORE,
        USER_NOTIFICATION,
        USER_NOTIFICATIONS,
        USER_SCORE,
        BONUS_DEFAULTS,
        VIP_BENEFITS,
        VIP_COINPACKS,
        AT_PLAY_DATA,
        CONSENT_BONUS,
        LEADERBOARD_REWARDS,
        GENERIC_REWARD,
        GENERIC_REWARD_CLAIM;
    }
}
