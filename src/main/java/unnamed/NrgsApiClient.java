/*
 * Wraps a game backend's HTTP API. Each public operation either answers from a canned mock
 * response, when mocking is switched on and the endpoint's bit is set, or builds a request object
 * and hands it to send. send runs prepareRequest, which turns the request's route into a full URL
 * from the channel's host, app id and version and adds device and Authorization headers. It then
 * wraps the request in an NrgsCall and passes it to the transport through performCall. Shared
 * state is the credentials tokens, the authState login details, the host table and the mock
 * switches; hosts and deviceInfo must be in place before any send, and send checks the access
 * token's exp claim first, renewing through the call when it has run out.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NrgsApiClient {


	/**
	 * Each constant names one backend operation; its ordinal is the bit isEnabled reads in
	 * enabledEndpoints, and the constant itself is the key for responseOverrides. Order therefore
	 * matters: AUTH_LOGIN is ordinal 1, so setting bit 1 sends login to the mock, and inserting a
	 * constant above it would move that bit to another endpoint.
	 */
	public enum NrgsEndpoint  {
		ALL,
		AUTH_LOGIN,
		AUTH_RENEW,
		AUTH_AUTOLOGIN,
		AUTH_ANONYMOUS_LOGIN,
		AUTH_LOGOUT,


		PERSONALSETTINGS_GET,
		PERSONALSETTINGS_SET,

		USERSTATE,
		REGISTERFUN,
		CLOSE_ACCOUNT,

		REGISTERMOBILE,
		NICKNAMEAVAILABLE,
		CHANGEPASSWORD,
		INIT_RESET_PASSWORD,
		STARTGAME,
		TRANSACTIONSFUN,
		TRANSACTIONSCASH,
		TRANSACTIONS_PURCHASES,
		DOCUMENTUPLOAD,
		BONUSCAMPAIGNS,
		DOCUMENTUPLOAD_GET_SETTINGS,

		FAVOURITE_GAMES_GET,
		FAVOURITE_GAMES_SET,
		FAVOURITE_GAMES_DELETE,
		LAST_PLAYED_GAMES,
		MOST_PLAYED_GAMES,

		COUNTRIES,
		CURRENCIES,
		LANGUAGES,

		ACCOUNT_GET,
		ACCOUNT_SET,
		SECURITY_QUESTIONS,
		SECURITY_QUESTION_SET,
		SECURITY_QUESTION_UPDATE,
		IBAN_GET,
		IBAN_SET,

		CHANGE_EMAIL_GET,
		MARKETING_SETTINGS_GET,
		MARKETING_SETTINGS_SET,
		ACCOUNTS_PAYOUT,
		CHANGE_EMAIL_SET,
		DEPOSIT_SET,
		DEPOSIT_GET,
		PAYMENT_TYPES_PAYOUT,
		PAYMENT_TYPES_PURCHASE,
		PAYOUT_SET,
		GTC,
		NOTIFICATIONS_GET,
		NOTIFICATIONS_SET,
		NOTIFICATIONS_COUNT,
		VAT_PROOF,
		DOCUMENT_PER_COUNTRY,

		DOCUMENTS,
		PLAYER_LEVELS,
		GEOIP,
		REDEEM_VOUCHER,
		CONFIRM_EMAIL,


		GAMES,
		GAMES_ID,


		COUNTRIES_CODE,
		COUNTRIES_CODE_REGIONS,
		CURRENCIES_CODE,
		LANGUAGES_CODE,

		INVITATIONS_EMAILS,
		INVITATION_TOKEN,
		INVITED_PLAYERS,

		RESPONSIBLE_GAMING_BLOCK_PERIOD_SET,
		RESPONSIBLE_GAMING_BLOCK_PERIOD_GET,
		LIMITS_SET,
		LIMITS_GET,
		LIMITS_UPDATE,
		LIMITS_DELETE,

		LATEST_WINNERS,

		ANONYMOUSREGISTER,
		ANONYMOUSSTATUS,
		ANONYMOUSUPGRADE,

		VALIDATE_EXTERNAL_SHOP_PURCHASE,
		PAYMENT_STATISTICS,

		TIME_BONUS_VALUES,
		TIME_BONUS_COLLECT,
		SHOP_BONUS_VALUES,
		SHOP_BONUS_COLLECT,
		JACKPOTS,
		DAILY_BONUS_VALUES,
		DAILY_BONUS_COLLECT,

		PLAYER_CUSTOM_DATA_SET,
		PLAYER_CUSTOM_DATA_GET,

		HEALTH_CHECK,
		GAME_SESSIONS_UNFINISHED_CLOSE_FUN,
		GAME_SESSIONS_UNFINISHED_FUN,
		GAMES_START_URLS,

		CLAIMABLE_BONUSES_VALUES,
		CLAIMABLE_BONUSES_CLAIM_BONUS,
		CLAIMABLE_BONUSES_CLAIM_BONUSES,

		CRM_BONUSES_SET,
		CRM_BONUSES_GET,


		JWT_AUTHENTICATION_TOKEN,
		XP_LEVEL_DETAILS,
		BOOSTERS,
		COINPACKS,
		TIMED_COINPACKS,
		VIP_LOGIN,
		VIP_STATUS,
		PERSONALSETTINGS_BIRTHDAY_GET,
		PERSONALSETTINGS_BIRTHDAY_SET,

		DPP,
		MP,
		CONSENT_GET,
		CONSENT_SET,
		GAMES_SETTINGS,
		RECOMMENDED_GAMES,
		PLAYER_PACKAGES,
		PLAYER_GAMES_PACKAGES,
		PLAYER_GAMES_PACKAGES_PACKAGE,
		PLAYER_GAMES_PACKAGES_PACKAGE_ACCEPT,
		PLAYER_GAMES_PACKAGES_PACKAGE_REJECT,
		PURCHASE,
		STAMP_CARD,
		PLAYERS_BOOSTERS,
		VIDEO_BONUSES,
		PLAYER_BALANCE_FUN,
		PLAYERS_ME_ACCOUNT_CLOSE,
		;
	}

	/**
	 * Shared by every client; its enabled flag decides whether performCall writes the request
	 * through logRequest, and it is copied onto each mock call in callMock.
	 */
	public static LogChannel log = Logger.getChannel("NRGS");
	public static final String NRGS_LOG_CATEGORY = "NRGS";

	/**
	 * Host per channel, created lazily by putHost. prepareRequest fails with 1003 while this is
	 * null or has no entry for the request's channel, so hosts must be registered before the first
	 * send.
	 */
	public Map<Channel, String> hostsByChannel;

	/**
	 * Access, refresh and auto-login tokens. updateSessionFromResponse writes them; request
	 * constructors, addAuthHeader and the expiry check in send read them.
	 */
	public Credentials credentials = new Credentials();
	public LoginTypeProvider sessionListener;
	public NrgsEndpointRequestInterceptor interceptor;
	/**
	 * Mock switch per endpoint, indexed by NrgsEndpoint ordinal; a null bitset counts as all
	 * switches off.
	 */
	public BitSet enabledEndpoints;
	/**
	 * Master mock switch: while false, isEnabled answers false for every endpoint whatever the
	 * bitset holds, so all operations build real requests.
	 */
	public boolean enabled = false;
	/**
	 * Per-endpoint canned responses, checked by callMock before the defaults from MockResponses; a
	 * null table or no entry falls through to those defaults.
	 */
	public Hashtable<NrgsEndpoint, MockResponse> responseOverrides;

	/**
	 * Login details (user name, password, e-mail, device id and details, stay-logged-in flag)
	 * recorded by the auth and registration methods just before their request is sent. A logout
	 * reply clears only the user name, password and device id.
	 */
	public AuthState authState = new AuthState();


	/**
	 * Network layer; performCall hands every prepared request to its send and returns the
	 * Cancellable it gives back.
	 */
	public HttpClient transport;
	/**
	 * The RetryConfig handed to each NrgsCall built by send; set through setRetryConfig.
	 */
	public RetryConfig sessionStore;
	/**
	 * Source of the app id and version placed in the URL path, and of the product id and user
	 * agent sent as device headers and stored by login and registerMobile. prepareRequest fails
	 * with 1001 when it is null.
	 */
	public ApiConfig deviceInfo;
	/**
	 * Held for other code through getOnSessionExpired; nothing in this class runs it.
	 */
	public Runnable onSessionExpired;
	/** The refresh token of the last session that expired (its renewal was refused): onSessionExpired runs once for it. */
	public String expiredRefreshToken;

	/**
	 * Takes only the device info and transport. Hosts must still be added through putHost, and
	 * mocking stays off until setEnabled is called and enabledEndpoints is set.
	 */
	public NrgsApiClient( ApiConfig deviceInfo,  HttpClient transport) {
		this.deviceInfo = deviceInfo;
		this.transport = transport;
	}


	public void setOnSessionExpired(Runnable onSessionExpired) {
		this.onSessionExpired = onSessionExpired;
	}

	public Runnable getOnSessionExpired() {
		return onSessionExpired;
	}

	/**
	 * Serves an operation from a canned response instead of the network. The mock comes from
	 * responseOverrides first, then from MockResponses, which may choose by requestObj. When one
	 * is found, a bare NrgsCall without request, session listener, sender or retry config parses
	 * it as if it had arrived with its status code and headers, and the callbacks run from there.
	 */
	public RequestResult callMock( final NrgsEndpoint ep,
									   final ObjectFactory responseClass,
									   final ResponseCallback callback,
									   final RequestLifecycleListener errorCallback,
									   final Object requestObj ) {

		MockResponse mock = null;

		if ( responseOverrides != null) {
			mock = responseOverrides.get( ep );
		}
		if( mock == null ) {
			mock = MockResponses.getMockResponse( ep, requestObj );
		}
		// When neither source has a mock, nothing is sent and neither callback runs. The caller
		// still gets a result wrapping a default OperationResult, the same as on the mock path,
		// and no Cancellable.
		if ( mock != null ) {

			final NrgsCall responseCall = new NrgsCall( callback, null, responseClass, null, null, null, errorCallback, this );
			responseCall.setLoggingEnabled( log.enabled );
			responseCall.send( mock.content, mock.headers, mock.statusCode );
		}
		final OperationResult error = new OperationResult();
		return new RequestResult( error );
	}



	/**
	 * Registers an anonymous player under an alias for a device. Outside mock mode the device id
	 * is recorded in authState.email before sending. The reply is parsed as a TokenResponse, whose
	 * tokens updateSessionFromResponse can store.
	 */
	public RequestResult anonymousRegister(String aliasName, String deviceId,
								   final ResponseCallback callback,
								   final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.ANONYMOUSREGISTER)){
			return callMock( NrgsEndpoint.ANONYMOUSREGISTER, TokenResponse.FACTORY, callback, errorCallback, null );
		} else {
			authState.email = deviceId;
			return send( new AnonymousRegisterRequest(aliasName, deviceId), TokenResponse.FACTORY, callback, errorCallback );
		}
	}

	public RequestResult getAnonymousStatus( final ResponseCallback callback,
									final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.ANONYMOUSSTATUS)){
			return callMock( NrgsEndpoint.ANONYMOUSSTATUS, PlayerStatusSettings.FACTORY, callback, errorCallback, null );
		} else {
			return send( new AnonymousStatusRequest(), PlayerStatusSettings.FACTORY, callback, errorCallback );
		}
	}


	/**
	 * Outside mock mode it records the device id in authState before sending; the reply parses as
	 * a TokenResponse.
	 */
	public RequestResult anonymousLogin(String deviceId,
								 	final ResponseCallback callback,
									final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.AUTH_ANONYMOUS_LOGIN)){
			return callMock( NrgsEndpoint.AUTH_ANONYMOUS_LOGIN, TokenResponse.FACTORY, callback, errorCallback, null );
		} else {
			authState.deviceId = deviceId;
			return send( new AnonymousLoginRequest(deviceId), TokenResponse.FACTORY, callback, errorCallback );
		}
	}



	/**
	 * Password login. The mock check comes first, so in mock mode authState is left untouched.
	 * Otherwise the login name, password, stay-logged-in flag and the device id and details from
	 * deviceInfo are recorded in authState and sent in the LoginRequest.
	 */
	public RequestResult login(final String loginName,
								   final String password,
								   boolean stayLoggedIn,
								   final ResponseCallback callback,
								   final RequestLifecycleListener errorCallback ){

		if( isEnabled( NrgsEndpoint.AUTH_LOGIN ) ){
			return callMock( NrgsEndpoint.AUTH_LOGIN, TokenResponse.FACTORY, callback, errorCallback, null );
		}

		final String deviceId = deviceInfo.getProductId();
		final String deviceDetails = deviceInfo.getUserAgent();
		authState.username = loginName;
		authState.password = password;
		authState.stayLoggedIn = stayLoggedIn;
		authState.deviceId = deviceId;
		authState.deviceDetails = deviceDetails;

		return send(new LoginRequest(loginName, password, deviceId, deviceDetails, stayLoggedIn), TokenResponse.FACTORY, callback, errorCallback);

	}

	/**
	 * Logs in with an auto-login token. A null token falls back to the one stored in credentials,
	 * which is itself null until a TokenResponse has supplied one. addAuthHeader adds no
	 * Authorization header to an AutoLoginRequest, so the token inside the request is the only
	 * credential sent.
	 */
	public RequestResult autoLogin(String token,
								   final ResponseCallback callback,
							 final RequestLifecycleListener errorCallback ){

		if(isEnabled(NrgsEndpoint.AUTH_AUTOLOGIN)) {
			return callMock( NrgsEndpoint.AUTH_AUTOLOGIN, TokenResponse.FACTORY, callback, errorCallback, null );
		} else {

			if (token == null) {
				token = credentials.autoLoginToken;
			}

			return send( new AutoLoginRequest(token), TokenResponse.FACTORY, callback, errorCallback );
		}
	}


	/**
	 * Sends the current access token in the request. A successful LogoutResponse passed to
	 * updateSessionFromResponse then clears the tokens and login details.
	 */
	public RequestResult logout( 	final ResponseCallback callback,
									   final RequestLifecycleListener errorCallback ){

		if(isEnabled(NrgsEndpoint.AUTH_LOGOUT)) {
			return callMock( NrgsEndpoint.AUTH_LOGOUT, LogoutResponse.FACTORY, callback, errorCallback, null );
		} else

		return send( new LogoutRequest(credentials.accessToken), LogoutResponse.FACTORY, callback, errorCallback );
	}

	/**
	 * Pattern shared by most operations below: the mock check comes first. Only when it fails is a
	 * request object built, with the access token read at that moment, and passed to send together
	 * with the factory that parses the reply.
	 */
	public RequestResult getUserState( final ResponseCallback callback,
							  final RequestLifecycleListener errorCallback ){

		if(isEnabled(NrgsEndpoint.USERSTATE)) {
			return callMock( NrgsEndpoint.USERSTATE, PlayerInfo.FACTORY, callback, errorCallback, null );
		} else

		return send( new UserStateRequest(credentials.accessToken), PlayerInfo.FACTORY, callback, errorCallback );
	}

	public RequestResult getGamesSettings( int gameType,
										  final ResponseCallback callback,
										  final RequestLifecycleListener errorCallback ){

		if ( isEnabled( NrgsEndpoint.GAMES_SETTINGS ) ) {
			return callMock( NrgsEndpoint.GAMES_SETTINGS, GamesSettingsResponse.FACTORY, callback, errorCallback, null );
		}

		return send( new GamesSettingsRequest( gameType, credentials.accessToken ), GamesSettingsResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getPersonalSettings( final ResponseCallback callback,
							 final RequestLifecycleListener errorCallback ){

		if(isEnabled( NrgsEndpoint.PERSONALSETTINGS_GET ) ) {
			return callMock( NrgsEndpoint.PERSONALSETTINGS_GET, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		}
		return send( new PersonalSettingsRequest(credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	/**
	 * The request itself takes no access token; prepareRequest still attaches the Authorization
	 * header to it.
	 */
	public RequestResult getGamesStartUrls(List<Integer> gameIds, LanguageInfo.DeviceType deviceType, PlatformType launchMode,
										  final ResponseCallback callback,
										  final RequestLifecycleListener errorCallback) {

		if ( isEnabled( NrgsEndpoint.GAMES_START_URLS ) ) {
			return callMock( NrgsEndpoint.GAMES_START_URLS, GamesStartUrlsResponse.FACTORY, callback, errorCallback, null );
		}

		return send( new GamesStartUrlsRequest( gameIds, deviceType, launchMode), GamesStartUrlsResponse.FACTORY, callback, errorCallback );
	}

	/**
	 * In mock mode the alias and the game type as text are handed to MockResponses, so the canned
	 * answer can depend on them; for alias x and type 3 the list is [x, 3].
	 */
	public RequestResult checkNicknameAvailable(final String aliasName, int gameType,
										   final ResponseCallback callback,
										   final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.NICKNAMEAVAILABLE)) {
			return callMock( NrgsEndpoint.NICKNAMEAVAILABLE, HashtableJsonObject.FACTORY, callback, errorCallback, new Vector<String>() {{
				add( aliasName );
				add( String.valueOf( gameType ));
			}} );
		} else
		return send( new NicknameAvailableRequest(aliasName, gameType), HashtableJsonObject.FACTORY, callback, errorCallback );

	}

	/**
	 * Turns an anonymous account into a full one. The builder's user name, password and e-mail are
	 * copied to authState, then the current access token is added to the builder before the
	 * request is built.
	 */
	public RequestResult anonymousUpgrade( final AnonymousUpgradeRequest.Builder upgradeData,
								 	 final ResponseCallback callback,
									 final RequestLifecycleListener errorCallback ) {

		if(isEnabled(NrgsEndpoint.ANONYMOUSUPGRADE)){
			return callMock( NrgsEndpoint.ANONYMOUSUPGRADE, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		} else{
			authState.username = upgradeData.getUsername();
			authState.password = upgradeData.getPassword();
			authState.email = upgradeData.getEmail();
			return send( upgradeData.withAccessToken( credentials.accessToken).build(), HashtableJsonObject.FACTORY, callback, errorCallback );
		}
	}

	/**
	 * Like anonymousUpgrade but without an access token. It also records deviceInfo's product id
	 * and user agent as device id and details, the same values prepareRequest sends as device
	 * headers.
	 */
	public RequestResult registerMobile( final RegisterMobileRequest.Builder registrationData,
							   final ResponseCallback callback,
							   final RequestLifecycleListener errorCallback ) {

		if(isEnabled(NrgsEndpoint.REGISTERMOBILE)){
			return callMock( NrgsEndpoint.REGISTERMOBILE, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		} else{
			authState.username = registrationData.getUsername();
			authState.password = registrationData.getPassword();
			authState.email = registrationData.getEmail();
			authState.deviceId = deviceInfo.getProductId();
			authState.deviceDetails = deviceInfo.getUserAgent();
			return send( registrationData.build(), HashtableJsonObject.FACTORY, callback, errorCallback );
		}
	}

	/**
	 * Both passwords travel in the request together with the access token.
	 */
	public RequestResult changePassword(String oldPassword, String newPassword, final ResponseCallback callback, final RequestLifecycleListener errorCallback ) {
		if(isEnabled(NrgsEndpoint.CHANGEPASSWORD))
			return callMock( NrgsEndpoint.CHANGEPASSWORD, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send(new ChangePasswordRequest(oldPassword, newPassword, credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}


	/**
	 * True only for a non-null, non-empty string; a string of spaces counts as text.
	 */
	public static boolean hasText(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * Copies session data out of a parsed reply. Only status codes 200 to 299 count: 204 is
	 * applied, while 199 and 300 are ignored, as is a null response.
	 */
	public void updateSessionFromResponse( ServerResponse response ) {
		if( response == null ||
				response.getStatusCode() < 200 ||
				response.getStatusCode() >= 300 ) {
			return;
		}

		// Each token is replaced only when the reply carries a non-empty value. A reply with an
		// access token but no refresh token therefore keeps the stored refresh token.
		if( response instanceof TokenResponse ) {
			final TokenResponse rr = (TokenResponse) response;
			if( hasText(rr.accessToken) ) {
				credentials.accessToken = rr.accessToken;
			}
			if( hasText(rr.refreshToken) ) {
				credentials.refreshToken = rr.refreshToken;
			}
			if( hasText(rr.autoLoginToken) ) {
				credentials.autoLoginToken = rr.autoLoginToken;
			}
		}

		// Logout clears all three tokens, so hasAccessToken and isLoggedIn turn false, and clears
		// the user name, password and device id in authState. The e-mail, device details and
		// stay-logged-in flag are kept.
		if( response instanceof LogoutResponse ) {
			authState.username = null;
			authState.password = null;
			authState.deviceId = null;

			credentials.accessToken = null;
			credentials.refreshToken = null;
			credentials.autoLoginToken = null;
		}
	}


	/**
	 * Static bridges used by the anonymous RequestSender in createInterceptor to reach this
	 * client's tokens, header logic and performCall.
	 */
	public static Credentials credentialsOf(NrgsApiClient client) {
		return client.credentials;
	}

	public static void applyAuthorization(NrgsApiClient client, NrgsRequest request) {
		client.addAuthHeader(request);
	}

	public static RequestResult executeRequest(NrgsApiClient client, NetworkRequest req,
												 NetworkCallContext call, MessageSink decFac) {

		return client.performCall(req, call, decFac);
	}

	/**
	 * Checks only for null; any stored string counts, even one that parseTokenClaims cannot read
	 * or whose exp has passed.
	 */
	public boolean hasAccessToken() {
		return(credentials.accessToken != null);
	}

	/** Logged in: the client holds an access token. */
	public boolean isLoggedIn() {
		return hasAccessToken();
	}

	public void setSessionListener( LoginTypeProvider sessionListener ) {
		this.sessionListener = sessionListener;
	}

	public void setRetryConfig( RetryConfig sessionStore ) {
		this.sessionStore = sessionStore;
	}

	public Credentials getCredentials() {
		return credentials;
	}

	public AuthState getAuthState() { return authState; }

	/**
	 * Builds the RequestSender given to each NrgsCall by send. Its requests go out through this
	 * client's performCall, with their headers first brought up to date from the credentials held
	 * at that moment. These can be newer than the ones prepareRequest used if the tokens changed
	 * in between.
	 */
	public final RequestSender createInterceptor() {
		return new RequestSender() {
			@Override
			public RequestResult sendRequest(String requestUrl, NetworkRequest req,
										   NetworkCallContext call, MessageSink decFac) {
				// A null request is answered with error 1001 and never reaches the transport.
				if(req == null){
					return new RequestResult( new OperationResult( 1001 ) );
				}
				Vector headers = req.getHeaders();
				// contains checks every element of the flat name/value vector, so this fires when
				// any header name or value equals X-nrgs-token. The header is then added again
				// through addHeader with the current access token.
				if( headers != null && headers.contains("X-nrgs-token")) {
					req.addHeader( "X-nrgs-token", credentialsOf(NrgsApiClient.this).accessToken );
				}
				// For an NrgsRequest the Authorization header is set once more by addAuthHeader,
				// so the bearer is the refresh token for renewals and the access token otherwise.
				if(req instanceof NrgsRequest) {
					applyAuthorization(NrgsApiClient.this, (NrgsRequest) req);
				}
				return executeRequest(NrgsApiClient.this, req, call, decFac);
			}
		};
	}

	public RequestResult confirmEmail(String confirmationToken,
								  final ResponseCallback callback,
								  final RequestLifecycleListener errorCallback ){

		if(isEnabled(NrgsEndpoint.CONFIRM_EMAIL))
			return callMock( NrgsEndpoint.CONFIRM_EMAIL, ConfirmEmailResponse.FACTORY, callback, errorCallback, null );
		else

		return send( new ConfirmEmailRequest(confirmationToken), ConfirmEmailResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getCoinpacks( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.COINPACKS))
			return callMock( NrgsEndpoint.COINPACKS, ItemsResponse.FACTORY, callback, errorCallback, null);
		else

		return send( new CoinpacksRequest(credentials.accessToken), ItemsResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getTimedCoinpacks(ResponseCallback callback, RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.TIMED_COINPACKS))
			return callMock( NrgsEndpoint.TIMED_COINPACKS, TimedItemsResponse.FACTORY, callback, errorCallback, null );
		else
			return send(new TimedCoinpacksRequest(credentials.accessToken), TimedItemsResponse.FACTORY, callback, errorCallback);
	}

	public RequestResult getFunTransactions(String period, int count, FunTransactionType[] types, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.TRANSACTIONSFUN))
			return callMock( NrgsEndpoint.TRANSACTIONSFUN, HashtableJsonObject.FACTORY, callback, errorCallback, null);
		else
			return send( new FunTransactionsRequest(credentials.accessToken, period, count, types), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult getPurchaseTransactions(String period, int count, PurchaseTransactionType[] types, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.TRANSACTIONS_PURCHASES))
			return callMock( NrgsEndpoint.TRANSACTIONS_PURCHASES, HashtableJsonObject.FACTORY, callback, errorCallback, null);
		else
			return send( new PurchaseTransactionsRequest(credentials.accessToken, period, count, types), HashtableJsonObject.FACTORY, callback, errorCallback );
	}


	/** The purchases of the given shop item types: the transactions/purchases request of getPurchaseTransactions. */
	public RequestResult getTransactionPurchases(String period, int count, ShopItemType[] types, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		// Shares the TRANSACTIONS_PURCHASES mock bit with getPurchaseTransactions, so one switch
		// moves both to the mock.
		if(isEnabled(NrgsEndpoint.TRANSACTIONS_PURCHASES))
			return callMock( NrgsEndpoint.TRANSACTIONS_PURCHASES, HashtableJsonObject.FACTORY, callback, errorCallback, null);
		else
			return send( new PurchaseTransactionsRequest(credentials.accessToken, period, count, types), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	/** The game backend's games: the catalogue of the games the app knows (GameListResponse). */
	public RequestResult getGames(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		// The GamesRequest carries no token; the Authorization header is still added in
		// prepareRequest.
		if(isEnabled(NrgsEndpoint.GAMES))
			return callMock( NrgsEndpoint.GAMES, GameListResponse.FACTORY, callback, errorCallback, null);
		else
			return send( new GamesRequest(), GameListResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getRecommendedGames( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.RECOMMENDED_GAMES))
			return callMock( NrgsEndpoint.RECOMMENDED_GAMES, RecommendedGamesResponse.FACTORY, callback, errorCallback, null);
		else
		return send( new RecommendedGamesRequest(credentials.accessToken), RecommendedGamesResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getLastPlayedGames( int gameType, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.LAST_PLAYED_GAMES))
			return callMock( NrgsEndpoint.LAST_PLAYED_GAMES, LastPlayedGames.FACTORY, callback, errorCallback, null);
		else
		return send( new LastPlayedGamesRequest(gameType,credentials.accessToken), LastPlayedGames.FACTORY, callback, errorCallback );
	}




	public RequestResult getFavouriteGames( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.FAVOURITE_GAMES_GET))
			return callMock( NrgsEndpoint.FAVOURITE_GAMES_GET, FavouriteListResponse.FACTORY, callback, errorCallback, null);
		else
		return send( new FavouriteGamesRequest(credentials.accessToken), FavouriteListResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult setFavouriteGame( int gameId, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.FAVOURITE_GAMES_SET) )
			return callMock( NrgsEndpoint.FAVOURITE_GAMES_SET, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else

		return send( new SetFavouriteGameRequest(gameId, credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult deleteFavouriteGame(int gameId, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.FAVOURITE_GAMES_DELETE))
			return callMock( NrgsEndpoint.FAVOURITE_GAMES_DELETE, HashtableJsonObject.FACTORY,callback, errorCallback, null );
		else

		return send( new DeleteFavouriteGameRequest(gameId, credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}


	public RequestResult closeUnfinishedGameSession(long gameSessionId, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.GAME_SESSIONS_UNFINISHED_CLOSE_FUN))
			return callMock( NrgsEndpoint.GAME_SESSIONS_UNFINISHED_CLOSE_FUN, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else

		return send( new UnfinishedSessionCloseRequest(gameSessionId, credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult getUnfinishedGameSessions( final ResponseCallback callback, final RequestLifecycleListener errorCallback ) {
		if(isEnabled(NrgsEndpoint.GAME_SESSIONS_UNFINISHED_FUN))
			return callMock( NrgsEndpoint.GAME_SESSIONS_UNFINISHED_FUN, UnfinishedSessionsResponse.FACTORY, callback, errorCallback, null );
		else
		 	return send( new UnfinishedSessionsRequest(credentials.accessToken), UnfinishedSessionsResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getMarketingSettings( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if ( isEnabled( NrgsEndpoint.MARKETING_SETTINGS_GET ) )
			return callMock( NrgsEndpoint.MARKETING_SETTINGS_GET, MarketingSettingsResponse.FACTORY, callback, errorCallback, null );
		else
			return
					send( new MarketingSettingsRequest(credentials.accessToken), MarketingSettingsResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult setMarketingSettings( boolean enabled, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if( isEnabled( NrgsEndpoint.MARKETING_SETTINGS_SET ) )
			return callMock( NrgsEndpoint.MARKETING_SETTINGS_SET, MarketingResponse.FACTORY, callback, errorCallback, null );
		else
			return
					send( new SetMarketingSettingsRequest(!enabled,credentials.accessToken), MarketingResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getChangeEmail( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if( isEnabled( NrgsEndpoint.CHANGE_EMAIL_GET )  )
			return callMock( NrgsEndpoint.CHANGE_EMAIL_GET, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send( new ChangeEmailRequest(credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult setChangeEmail( String email, String password, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.CHANGE_EMAIL_SET))
			return callMock( NrgsEndpoint.CHANGE_EMAIL_SET, SetChangeEmailResponse.FACTORY, callback, errorCallback, null );
		else
			return send(new SetChangeEmailRequest(email, password, credentials.accessToken), SetChangeEmailResponse.FACTORY, callback, errorCallback);
	}

	/** The change of e-mail address (StateUpdateEmail's call, whose form asks no password): setChangeEmail under the session's token, no password sent; the confirmation page is not part of the request. */
	public RequestResult requestEmailChange( String email, String landingUrl, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		return setChangeEmail( email, null, callback, errorCallback );
	}

	/**
	 * The change of e-mail address as one body; the same call as setChangeEmail.
	 */
	public RequestResult changeEmail( AccountRequests.ChangeEmailBody body, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		// Goes through setChangeEmail, so the CHANGE_EMAIL_SET mock bit governs this method and
		// requestEmailChange as well.
		return setChangeEmail( body.email, body.password, callback, errorCallback );
	}

	public RequestResult getNotifications( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.NOTIFICATIONS_GET))
			return callMock( NrgsEndpoint.NOTIFICATIONS_GET, NotificationsResponse.FACTORY, callback, errorCallback, null );
		else

		return send( new NotificationsRequest(credentials.accessToken), NotificationsResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult setNotifications( int toSet, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.NOTIFICATIONS_SET))
			return callMock( NrgsEndpoint.NOTIFICATIONS_SET, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send(new SetNotificationsRequest(toSet,credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback);
	}

	public RequestResult getPaymentStatistics( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.PAYMENT_STATISTICS))
			return callMock( NrgsEndpoint.PAYMENT_STATISTICS, PaymentStatisticsResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new PaymentStatisticsRequest(credentials.accessToken), PaymentStatisticsResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getGeoIp(final String ipv, final ResponseCallback callback, final RequestLifecycleListener errorCallback){
		if(isEnabled(NrgsEndpoint.GEOIP))
			return callMock( NrgsEndpoint.GEOIP, GeoIpResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new GeoIpRequest(ipv, "v2"), GeoIpResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult initResetPassword( String loginName, final ResponseCallback callback,	final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.INIT_RESET_PASSWORD))
			return callMock( NrgsEndpoint.INIT_RESET_PASSWORD, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send( new ResetPasswordRequest(loginName), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult getJackpots(Integer gameId, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.JACKPOTS))
			return callMock( NrgsEndpoint.JACKPOTS, JackpotList.FACTORY, callback, errorCallback, null );
		else
			return send( new JackpotsRequest(gameId), JackpotList.FACTORY, callback, errorCallback );
	}

	public RequestResult getSecurityQuestions(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.SECURITY_QUESTIONS))
			return callMock( NrgsEndpoint.SECURITY_QUESTIONS, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send( new SecurityQuestionsRequest(credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult updateSecurityQuestion(String question, String answer, String password, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.SECURITY_QUESTION_UPDATE))
			return callMock( NrgsEndpoint.SECURITY_QUESTION_UPDATE, ErrorResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new UpdateSecurityQuestionRequest(question, answer, password, credentials.accessToken), ErrorResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult getDailyBonusValues(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.DAILY_BONUS_VALUES))
			return callMock( NrgsEndpoint.DAILY_BONUS_VALUES, FetchStatusResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new DailyBonusValuesRequest(credentials.accessToken), FetchStatusResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult collectDailyBonus(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.DAILY_BONUS_COLLECT))
			return callMock( NrgsEndpoint.DAILY_BONUS_COLLECT, BonusTransaction.FACTORY, callback, errorCallback, null );
		else
			return send( new DailyBonusCollectRequest(credentials.accessToken), BonusTransaction.FACTORY, callback, errorCallback );
	}

	public RequestResult getTimeBonusValues(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.TIME_BONUS_VALUES))
			return callMock( NrgsEndpoint.TIME_BONUS_VALUES, DefaultHttpResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new TimeBonusValuesRequest(credentials.accessToken), DefaultHttpResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult collectTimeBonus(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.TIME_BONUS_COLLECT))
			return callMock( NrgsEndpoint.TIME_BONUS_COLLECT, BonusTransaction.FACTORY, callback, errorCallback, null );
		else
			return send( new TimeBonusCollectRequest(credentials.accessToken), BonusTransaction.FACTORY, callback, errorCallback );
	}

	public RequestResult getShopBonusValues(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.SHOP_BONUS_VALUES))
			return callMock( NrgsEndpoint.SHOP_BONUS_VALUES, ShopBonusValuesResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new ShopBonusValuesRequest(credentials.accessToken), ShopBonusValuesResponse.FACTORY, callback, errorCallback );
	}

	public RequestResult collectShopBonus(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.SHOP_BONUS_COLLECT))
			return callMock( NrgsEndpoint.SHOP_BONUS_COLLECT, BonusTransaction.FACTORY, callback, errorCallback, null );
		else
			return send( new ShopBonusCollectRequest(credentials.accessToken), BonusTransaction.FACTORY, callback, errorCallback );
	}



	/**
	 * Built without the access token; like the other token-less package and VIP requests below, it
	 * gets its credential only from the Authorization header added by prepareRequest.
	 */
	public RequestResult getPlayerGamesPackage(int id, long version, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
			if(isEnabled(NrgsEndpoint.PLAYER_GAMES_PACKAGES_PACKAGE))
				return callMock( NrgsEndpoint.PLAYER_GAMES_PACKAGES_PACKAGE, HashtableJsonObject.FACTORY, callback, errorCallback, null );
			else
			return send( new PlayerGamesPackageRequest(id, version), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }


	public RequestResult getPlayerGamesPackages(int gameId, String locale,
												final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
			if(isEnabled(NrgsEndpoint.PLAYER_GAMES_PACKAGES))
				return callMock( NrgsEndpoint.PLAYER_GAMES_PACKAGES, HashtableJsonObject.FACTORY, callback, errorCallback, null );
			else
				return
					send( new PlayerGamesPackagesRequest(gameId, locale), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }

	public RequestResult getPlayerPackages( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.PLAYER_PACKAGES))
	        	return callMock( NrgsEndpoint.PLAYER_PACKAGES, HashtableJsonObject.FACTORY, callback, errorCallback, null );
	       else

				return send( new PlayerPackagesRequest(), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }


	public RequestResult acceptPlayerGamesPackage(int id, long version, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.PLAYER_GAMES_PACKAGES_PACKAGE_ACCEPT))
	        	return callMock( NrgsEndpoint.PLAYER_GAMES_PACKAGES_PACKAGE_ACCEPT, HashtableJsonObject.FACTORY, callback, errorCallback, null );
	       else
				return send( new AcceptGamesPackageRequest(id, version ), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }


	public RequestResult rejectPlayerGamesPackage(int id, long version, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
				if (isEnabled(NrgsEndpoint.PLAYER_GAMES_PACKAGES_PACKAGE_REJECT))
			return callMock( NrgsEndpoint.PLAYER_GAMES_PACKAGES_PACKAGE_REJECT, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else

		return send( new RejectGamesPackageRequest(id, version ), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getBoosters( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.BOOSTERS))
			return callMock( NrgsEndpoint.BOOSTERS, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else

		return send( new BoosterRequest( credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }


	   public RequestResult getPlayersBoosters(final ResponseCallback callback, final RequestLifecycleListener errorCallback) {


		if(isEnabled(NrgsEndpoint.PLAYERS_BOOSTERS))
			return callMock( NrgsEndpoint.PLAYERS_BOOSTERS, BoosterList.factory, callback, errorCallback, null );
		else

		return send( new PlayersBoostersRequest( credentials.accessToken), BoosterList.factory, callback, errorCallback );
	   }

	   public RequestResult getVideoBonuses( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {


		if(isEnabled(NrgsEndpoint.VIDEO_BONUSES))
			return callMock( NrgsEndpoint.VIDEO_BONUSES, VideoBonusesResponse.FACTORY, callback, errorCallback, null );
		else

		return send( new VideoBonusesRequest(credentials.accessToken), VideoBonusesResponse.FACTORY, callback, errorCallback );
	   }

	   public RequestResult loginVip( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.VIP_LOGIN))
			return callMock( NrgsEndpoint.VIP_LOGIN, VipStatus.FACTORY, callback, errorCallback, null );
		else

		return send( new VipLoginRequest(), VipStatus.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getVipStatus( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.VIP_STATUS))
			return callMock( NrgsEndpoint.VIP_STATUS, NextVipStatus.FACTORY, callback, errorCallback, null );
		else

		return send( new VipStatusRequest(), NextVipStatus.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getClaimableBonusValues(ClaimableBonus.Type req, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.CLAIMABLE_BONUSES_VALUES))
			return callMock( NrgsEndpoint.CLAIMABLE_BONUSES_VALUES, ClaimableBonuses.FACTORY, callback, errorCallback, null );
		else

		return send( new ClaimableBonusValuesRequest(req, credentials.accessToken), ClaimableBonuses.FACTORY, callback, errorCallback );

	   }

	   public RequestResult claimBonus(long id, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.CLAIMABLE_BONUSES_CLAIM_BONUS))
			return callMock( NrgsEndpoint.CLAIMABLE_BONUSES_CLAIM_BONUS, AwardedBonus.factory, callback, errorCallback, null );
		else

		return send( new ClaimBonusRequest(id, credentials.accessToken), AwardedBonus.factory, callback, errorCallback );
	   }

	   public RequestResult claimBonuses(List<Long> ids, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.CLAIMABLE_BONUSES_CLAIM_BONUSES))
			return callMock( NrgsEndpoint.CLAIMABLE_BONUSES_CLAIM_BONUSES, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else

		return send( new ClaimBonusesRequest(ids, credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	   }


	   public RequestResult addCrmBonuses( String token, final ResponseCallback callback, final RequestLifecycleListener errorCallback ) {

		if(isEnabled(NrgsEndpoint.CRM_BONUSES_SET))
			return callMock( NrgsEndpoint.CRM_BONUSES_SET, BonusPrize.FACTORY, callback, errorCallback, null );
		else

		return send( new AddCrmBonusesRequest( token, credentials.accessToken), BonusPrize.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getCrmBonuses( String filter, final ResponseCallback callback, final RequestLifecycleListener errorCallback ) {

		if(isEnabled(NrgsEndpoint.CRM_BONUSES_GET))
			return callMock( NrgsEndpoint.CRM_BONUSES_GET, CrmBonusesResponse.FACTORY, callback, errorCallback, null );
		else

		return send( new CrmBonusesRequest( filter, credentials.accessToken ), CrmBonusesResponse.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getStampCard(  final ResponseCallback callback, final RequestLifecycleListener errorCallback ) {

		if(isEnabled(NrgsEndpoint.STAMP_CARD))
			return callMock( NrgsEndpoint.STAMP_CARD, StampCardSummaryResponse.FACTORY, callback, errorCallback, null );
		else

		return send( new StampCardTokenRequest( credentials.accessToken ), StampCardSummaryResponse.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getConsent(ConsentType consentsType, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.CONSENT_GET))
			return callMock( NrgsEndpoint.CONSENT_GET, ConsentResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new ConsentRequest( consentsType, credentials.accessToken), ConsentResponse.FACTORY, callback, errorCallback );
	   }

	   public RequestResult setConsent(ConsentType consentsType, boolean added, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {
		if(isEnabled(NrgsEndpoint.CONSENT_SET))
			return callMock( NrgsEndpoint.CONSENT_SET, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send( new SetConsentRequest( consentsType, added, credentials.accessToken), ConsentResponse.FACTORY, callback, errorCallback );
	   }

	   public RequestResult getPlayerLevelDetails( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.XP_LEVEL_DETAILS))
			return callMock( NrgsEndpoint.XP_LEVEL_DETAILS, PlayerLevel.FACTORY, callback, errorCallback, null );
		else
			return send( new LevelDetailsRequest( credentials.accessToken ), PlayerLevel.FACTORY, callback, errorCallback );
	   }

		/**
		 * The builder starts from game, mode and access token; device type, display name and
		 * language are set on it before build.
		 */
		public RequestResult startGame(int gameId, GameMode options, String deviceType, String friendlyName, String language, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

			if(isEnabled(NrgsEndpoint.STARTGAME))
				return callMock( NrgsEndpoint.STARTGAME, GameLaunchResponse.FACTORY, callback, errorCallback, null );
			else
				return send( StartGameRequest.builder( gameId, options, credentials.accessToken ).deviceType( deviceType).friendlyName( friendlyName ).language( language ).build(), GameLaunchResponse.FACTORY, callback, errorCallback );
		}

	public RequestResult getPlayerBalance( final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if(isEnabled(NrgsEndpoint.PLAYER_BALANCE_FUN))
			return callMock( NrgsEndpoint.PLAYER_BALANCE_FUN, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		else
			return send( new PlayerBalanceRequest(credentials.accessToken), HashtableJsonObject.FACTORY, callback, errorCallback );
	}

	public RequestResult purchase( String pushToken, Integer productId, Integer quantity, PaymentMethod paymentMethod, String currencyCode, final ResponseCallback callback, final RequestLifecycleListener errorCallback) {

		if ( isEnabled( NrgsEndpoint.PURCHASE ) )
			return callMock( NrgsEndpoint.PURCHASE, PurchaseResponse.FACTORY, callback, errorCallback, null );
		else
			return send( new PurchaseRequest( pushToken,productId, quantity, paymentMethod, currencyCode, credentials.accessToken), PurchaseResponse.FACTORY, callback, errorCallback );
	}

	/**
	 * The mock key is PLAYERS_ME_ACCOUNT_CLOSE, not CLOSE_ACCOUNT. The request gets its token only
	 * from prepareRequest's Authorization header.
	 */
	public RequestResult closePlayerAccount(final ResponseCallback callback, final RequestLifecycleListener errorCallback){
		if ( isEnabled( NrgsEndpoint.PLAYERS_ME_ACCOUNT_CLOSE ) ) {
			return callMock( NrgsEndpoint.PLAYERS_ME_ACCOUNT_CLOSE, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		} else {
			return send(new CloseAccountRequest(), HashtableJsonObject.FACTORY, callback, errorCallback);
		}
	}


	public RequestResult validateExternalShopPurchase(PaymentMethod paymentMethod, String productId, String transactionData,
												  Long points, Integer quantity, ResponseCallback callback, RequestLifecycleListener errorCallback) {
		if ( isEnabled( NrgsEndpoint.VALIDATE_EXTERNAL_SHOP_PURCHASE ) ) {
			return callMock( NrgsEndpoint.VALIDATE_EXTERNAL_SHOP_PURCHASE, HashtableJsonObject.FACTORY, callback, errorCallback, null );
		} else {
			return send(new ShopPurchaseValidationRequest(paymentMethod, productId, transactionData, points, quantity, credentials.accessToken), HashtableJsonObject.FACTORY,
					callback, errorCallback);
		}
	}



	/**
	 * Creates the table on first use, and a second host for the same channel replaces the first.
	 * Channel.nrgs needs an entry, because prepareRequest uses it whenever a request names no
	 * channel.
	 */
	public void putHost(Channel region, String host) {
		if (hostsByChannel == null) {
			hostsByChannel =new HashMap<>();
		}
		hostsByChannel.put(region, host);
	}



		/**
		 * Means mock mode for this endpoint: true only when the master switch is on and the
		 * endpoint's bit is set. With enabled true and bits {1}, it gives true for AUTH_LOGIN
		 * (ordinal 1) and false for AUTH_RENEW (ordinal 2); with enabled false it gives false for
		 * both.
		 */
		public boolean isEnabled(final NrgsEndpoint endpoint) {

		if(enabled) {
			return enabledEndpoints != null &&
					enabledEndpoints.get(endpoint.ordinal());
		}
		return false;
	}

	/**
	 * Writes the request name, URL, headers and body to the log. In this class only performCall
	 * calls it, and only while log.enabled is set.
	 */
	public final void logRequest(NetworkRequest req) {
		Logger.log("\n=== NRGS API Call ==================================================================================");
		Logger.log(String.format("%s Request: => %s", req.getName(), req.getUrl()));
		Vector h = req.getHeaders();
		if(h != null) {
			Logger.log("Header:");
			// Headers are a flat vector of alternating names and values, so the loop steps by two
			// and reads the value at i + 1.
			for(int i = 0; i < h.size(); i += 2) {
				Object name = h.get(i);
				// token values are masked in the log
				boolean secret = "Authorization".equalsIgnoreCase(String.valueOf(name)) || "X-nrgs-token".equalsIgnoreCase(String.valueOf(name));
				Logger.log(String.format("    %s = %s", name, secret ? "***" : h.get(i + 1)));
			}
		}
		String c = req.getBody();
		if(c != null) {
			// Bodies longer than 2000 characters are cut to their first 2000; a 2500-character
			// body logs 2000.
			if(c.length() > 2000) {
				Logger.log("Content:\n" + c.substring(0, 2000));
			} else {
				Logger.log("Content:\n" + c);
			}
		}
		Logger.log("");
	}

	/**
	 * Hands a prepared request to the transport. A null call context yields error 1004 before
	 * anything is logged or sent. Otherwise the context is told the call has started before
	 * transport.send runs, and the result pairs a default OperationResult with the transport's
	 * Cancellable. decFac is what the transport delivers the reply to; send and sendWith pass the
	 * NrgsCall in both roles.
	 */
	public final RequestResult performCall( NetworkRequest req, NetworkCallContext call, MessageSink decFac) {
		if(call == null) {
			return new RequestResult( new OperationResult( 1004 ) );
		}
		if(log.enabled) {
			logRequest(req);
		}
		call.notifyStart();
		Cancellable cancelable = transport.send( req, decFac);

		return new RequestResult( new OperationResult(), cancelable );
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Main path for every non-mock operation: prepare the URL and headers, build an NrgsCall, then
	 * either renew an expired session or send. A prepare error is returned at once, and no call is
	 * built.
	 */
	public final RequestResult send(NrgsRequest req, ObjectFactory responseFactory, ResponseCallback callback, RequestLifecycleListener errorCallback) {

		OperationResult requestError = prepareRequest( req );
		if( !requestError.isSuccess() ) {
			return new RequestResult( requestError );
		}

		// Sending is only allowed while no request interceptor is set; otherwise this throws
		// before any call is built.
		if(interceptor != null){
			throw new NullPointerException();
		}

		// The call bundles the reply callbacks, the factory that parses the reply, the session
		// listener, a new RequestSender from createInterceptor, the RetryConfig and this client.
		final NrgsCall call = new NrgsCall(callback, req, responseFactory,
				sessionListener,
				createInterceptor(),
				sessionStore,errorCallback, this );
		call.setClient( this );

		// Claims are null when no access token is held or when it does not decode to a JSON
		// object. In that case no expiry check runs and the request goes out as is.
		PropertyTable claims = parseTokenClaims();
		if(claims != null) {
			// Current time in whole seconds minus one, compared with the exp claim, which is also
			// in seconds. At 1001.7 s, now is 1000: exp 999 triggers renewal, while exp 1000 is
			// still sent.
			final long now = (new Date().getTime() / 1000L) - 1;
			// A token without exp defaults to Long.MAX_VALUE and never counts as expired.
			final long exp = claims.getLongOrDefault("exp", Long.MAX_VALUE);

			if(exp < now ) {

				// Control passes to call.renewSessionAndRetry, and its result is returned in place
				// of performCall's; the request has already been through prepareRequest.
				return call.renewSessionAndRetry();
			}
		}

		return performCall( req, call, call);

	}

	/**
	 * Reads the claims of the access token as a JWT: the second dot-separated part is decoded from
	 * base64 and parsed as JSON. Returns null when there is no token, no second part, or the JSON
	 * is not an object.
	 */
	public final PropertyTable parseTokenClaims(){
		PropertyTable claims = null;

		if( credentials.accessToken != null){
			// split takes a regex, so the dot is escaped. For a token of the form x.y.z the body
			// is y; a token with no dot leaves only one part and yields null.
			final String[] tokenParts = credentials.accessToken.split("\\.");
			final String jwtEncodedBody = tokenParts.length > 1 ?
					tokenParts[1] : null;

			// JWT parts use the URL-safe base64 alphabet; mapping - to + and _ to / turns it into
			// the standard alphabet that Base64Util decodes.
			String base64Encoded = jwtEncodedBody != null ? jwtEncodedBody.replace("-","+").replace("_","/") : null;
			if(base64Encoded != null){
				// new String on the bytes uses the platform's default charset.
				final String token = new String(Base64Util.decode(base64Encoded));
				Object claimsObj = JsonUtils.parse(token);
				// Only a JSON object becomes a PropertyTable. Arrays, primitives or a null parse
				// result leave claims null.
				if ( claimsObj instanceof Hashtable ) {
					claims = new PropertyTable( (Hashtable) claimsObj );
				}
			}

		}

		return claims;
	}

	/**
	 * Sends with an existing NrgsCall. It prepares the request and attaches this client to the
	 * call, but skips the token expiry check and the interceptor check that send makes.
	 */
	public RequestResult sendWith(NrgsRequest req, NrgsCall call) {
		OperationResult requestError = prepareRequest( req );
		if( !requestError.isSuccess() ) {
			return new RequestResult( requestError );

		}
		call.setClient( this );
		return performCall( req, call, call);
	}

	/**
	 * Completes a request in place: builds its URL and adds device and Authorization headers.
	 * Error 1003 marks an absent route, app id, version, host table or host, and 1001 an absent
	 * deviceInfo; success returns a default OperationResult.
	 */
	public final OperationResult prepareRequest( NrgsRequest req ) {
		// The route read here is relative; after setUrl below, the request holds the full URL.
		String route = req.getUrl();
		if( route == null ) {
			return new OperationResult( 1003 );
		}
		if( deviceInfo == null ) {
			return new OperationResult( 1001 );
		}
		// The app id and version from deviceInfo become path segments after the host, in that
		// order.
		String versionId = deviceInfo.getAppId();
		if( versionId == null ) {
			return new OperationResult( 1003 );
		}
		String locale = deviceInfo.getVersion();
		if( locale == null ) {
			return new OperationResult( 1003 );
		}
		// Checked here so that a client with no hosts fails with 1003 instead of throwing on the
		// lookup below.
		if( hostsByChannel == null ){
			return new OperationResult( 1003 );
		}

		String host;
		final Channel region;

			// A request with no channel uses Channel.nrgs.
			region = req.getChannel() != null ? req.getChannel() : Channel.nrgs;
			host = hostsByChannel.get(region);

			if( host == null ) {
				return new OperationResult( 1003 );
			}

		// omitsVersion drops the versionId segment and omitsLocale drops the locale segment. Host
		// h, app id a, version v and route games give h/a/v/api/games, or h/v/api/games when
		// omitsVersion is true.
		if(!req.omitsVersion()) {
			host += "/" + versionId;
		}
		if(!req.omitsLocale()) {
			host += "/" + locale;
		}
		req.setUrl( String.format( "%s/api/%s", host, route ) );

		// Device headers come from the same deviceInfo values that login and registerMobile record
		// in authState.
		req.addHeader( "x-nrgs-devicealias", deviceInfo.getProductId() );
		req.addHeader( "x-nrgs-devicedetails", deviceInfo.getUserAgent() );
		addAuthHeader( req );
		return new OperationResult();
	}

	/**
	 * Chooses the bearer: renewal requests carry the refresh token, auto-login requests get no
	 * Authorization header, and every other request carries the access token. Runs from
	 * prepareRequest, and again from the RequestSender just before the transport.
	 */
	public final void addAuthHeader( NrgsRequest req ) {
		if(req instanceof RenewTokenRequest) {
			req.addHeader( "Authorization", "Bearer " + credentials.refreshToken );
		} else if( !( req instanceof AutoLoginRequest ) ){
			req.addHeader( "Authorization", "Bearer " + credentials.accessToken );
		}
	}

}
