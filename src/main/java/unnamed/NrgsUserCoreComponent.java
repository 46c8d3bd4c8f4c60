/*
 * Login component that holds the services it is given, creates its models provider, and builds the
 * login-related screens as view states keyed by Screens ids. Callers pass the API client and error
 * mapper through setServices, the other collaborators through setDependencies, and the user model
 * through setAccountStore, all before any login flow runs. Anonymous login and stored-credential
 * login are each built as AsyncChain pipelines that report back through ActionDispatcher or
 * CompletionListener callbacks. init must run before initialize, and the getters after the nested
 * classes are aliases for the same fields.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_core.models.NrgsUserCoreModelsProvider;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateForgotPassword;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateLoginTrouble;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateUserLogin;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateWelcome;

public class NrgsUserCoreComponent extends BaseScreenController<AppContext> implements ModelsProviderHolder<NrgsUserCoreModelsProvider>, Component {

	/**
	 * Returned by getViewId; like the other ids here it comes from IdGenerator, so code should
	 * refer to the constant and not to a literal value.
	 */
	public static final int COMPONENT_KEY = IdGenerator.nextId();
	public static final int ABORT_NO_CREDENTIALS_STORED = IdGenerator.nextId();
	public NrgsApiClient requestQueue;
	public ErrorMapper router;
	public UserModel accountStore;
	public NrgsUserCoreModelsProvider modelsProvider;
	public SupportChatClient loginConfig;
	public NrgsUserFunComponent userSettings;
	public UserPropertyTracker session;
	public GameHost credentialStore;
	public AppStateRouter loginFlow;

	public NrgsUserCoreComponent(AppContext ctx) { super(ctx); }

	public UserModel getAccountStore() { return accountStore; }

	/**
	 * Calls logout on the API client and then handles whatever response comes back: it fires the
	 * tracking event to the session listeners and then calls onComplete if one was given. The
	 * response itself is never inspected.
	 */
	public void sendSessionRequest(CompletionListener onComplete, TrackingEvent event) {
		requestQueue.logout(new ResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) { NrgsUserCoreComponent.this.getSession().notifyListeners(event); if (onComplete != null) onComplete.onComplete(); }
		}, null);
	}

	/**
	 * Must run before either login flow, because those flows read loginFlow and, for anonymous
	 * login, credentialStore.
	 */
	public void setDependencies(NrgsUserFunComponent provider, UserPropertyTracker tracker, SupportChatClient config, GameHost store, AppStateRouter router) {
		this.userSettings = provider;
		this.session = tracker;
		this.loginConfig = config;
		this.credentialStore = store;
		this.loginFlow = router;
	}

	public void setAccountStore(UserModel store) { this.accountStore = store; }
	public void setServices(NrgsApiClient queue, ErrorMapper router) { this.requestQueue = queue; this.router = router; }

	/**
	 * onStart fires before the chain is built. On success the dispatcher gets ANONYMOUS_LOGIN with
	 * null, and on error it gets ANONYMOUS_LOGIN with the error data, so listeners tell the two
	 * outcomes apart by the second argument. Both callbacks may be null.
	 */
	public void loginAnonymously(final ActionDispatcher dispatcher, final RequestLifecycleListener onFinished) {
		if (onFinished != null) onFinished.onStart();
		// Runs prepare, then login against the shared account store, then the rank-refresh and
		// favourite-games sync tasks. credentialStore's models filter is read here, while the
		// chain is being built.
		AsyncChain.self(LoginApi.prepare(getController(), accountStore)).then(LoginApi.login(getRequestQueue(), accountStore)).thenWithCallbacks(null, null, PolicyHelper.createRankRefreshTask(loginFlow), RoomListUtils.createFavouriteGamesSyncTask(getController(), credentialStore.getModelsFilter())).setSuccessHandler(new SuccessCallback<Object>() {
			@Override
			public void onSuccess(Object data) { if (dispatcher != null) dispatcher.onActionComplete(Actions.ANONYMOUS_LOGIN, null); }
		}).setErrorHandler(new ErrorCallback() {
			@Override
			public void accept(Object data, String error) { if (dispatcher != null) dispatcher.onActionComplete(Actions.ANONYMOUS_LOGIN, data); }
		}).setFinalizer(new Runnable() {
			@Override
			public void run() { if (onFinished != null) onFinished.onFinish(); }
		}).start();
	}

	/**
	 * The show* methods go through the state machine's show, while replaceWithLogin uses
	 * changeState; of these, only the login screens take a callback.
	 */
	public void showForgotPassword() { getStateMachine().show(Screens.FORGOT_PASSWORD, null); }
	public void showLogin(ActionDispatcher callback) { getStateMachine().show(Screens.LOGIN, callback); }
	public void showLoginTrouble() { getStateMachine().show(Screens.LOGIN_TROUBLE, null); }

	@Override
	public void init() {
		// The config source is looked up from the controller on every provide call, not captured
		// once at init.
		this.modelsProvider = new NrgsUserCoreModelsProvider(new DelegateProvider() {
			@Override
			public ConfigSource provide() { return controller.getPlatformServices().getConfigSource(); }
		});
	}

	@Override
	public int getViewId() { return COMPONENT_KEY; }

	public void replaceWithLogin(ActionDispatcher listener) { getStateMachine().changeState(Screens.LOGIN, listener); }

	@Override
	public ViewState createState(int key, AppContext ctx) {
		// The login and forgot-password screens share CHANGE_DATA_POPUP as their second id, and
		// welcome and login-trouble share -1002; only the welcome state gets true. Any other key
		// returns null.
		if (key == Screens.LOGIN) return new StateUserLogin(key, PopupIds.CHANGE_DATA_POPUP, ctx, false, this);
		if (key == Screens.FORGOT_PASSWORD) return new StateForgotPassword(key, PopupIds.CHANGE_DATA_POPUP, ctx, false, this);
		if (key == Screens.WELCOME) return new StateWelcome(key, -1002, ctx, true, this);
		if (key == Screens.LOGIN_TROUBLE) return new StateLoginTrouble(key, -1002, ctx, false, this);
		return null;
	}

	@Override
	public NrgsUserCoreModelsProvider get() { return modelsProvider; }
	public NrgsApiClient getRequestQueue() { return requestQueue; }
	public ErrorMapper getRouter() { return router; }
	public NrgsUserFunComponent getUserSettings() { return userSettings; }

	/**
	 * Chain order is: the welcome step (showWelcome true replaces the current state, false pushes
	 * onto it), then the privacy/terms and marketing chains together through thenAll, then a last
	 * step that may show a policy update.
	 */
	public CompletionCallback loginWithStoredCredentials(final boolean showWelcome) {
		return AsyncChain.self(new WelcomeAction(this, showWelcome)).thenAll(PolicyService.createPrivacyAndTermsChain(getRequestQueue(), accountStore), PolicyService.createMarketingChain(getRequestQueue(), accountStore)).then(new AsyncChain<Object[], Object>() {
			@Override
			public void process(Object[] ignored) {
				// A null result means no consents are pending, so the step resolves at once;
				// otherwise it resolves only when the policy-update screen calls back.
				ConsentDefinitions pending = PolicyService.buildRequestConfig(getAccountStore(NrgsUserCoreComponent.this));
				if (pending == null) resolve(null);
				else getLoginFlow(NrgsUserCoreComponent.this).showPolicyUpdate(pending, new CompletionListener() { @Override public void onComplete() { resolve(null); } }, true);
			}
		}).toTask();
	}

	public UserPropertyTracker getSession() { return session; }

	/**
	 * Static accessors that the anonymous chain step above uses to reach this component's fields.
	 */
	public static UserModel getAccountStore(NrgsUserCoreComponent model) { return model.accountStore; }
	public static AppStateRouter getLoginFlow(NrgsUserCoreComponent model) { return model.loginFlow; }

	public static class PopupIds {
		public static final int CHANGE_DATA_POPUP = IdGenerator.nextId();
	}

	public static class Screens {
		public static final int LOGIN = IdGenerator.nextId();
		public static final int FORGOT_PASSWORD = IdGenerator.nextId();
		public static final int WELCOME = IdGenerator.nextId();
		public static final int LOGIN_TROUBLE = IdGenerator.nextId();
	}

	/**
	 * These empty subclasses only re-expose the Actions ids; for example, ActionIds.LOGIN is the
	 * same field as Actions.LOGIN.
	 */
	public static class ActionIds extends Actions {
	}

	public static class RequestCodes extends Actions {
	}

	public static class Requests extends Actions {
	}

	public static class Result extends Actions {
	}

	public static class States extends Actions {
	}

	/**
	 * Everything from here through startGuestLogin is an alias that returns the same field, or
	 * calls the same method, as the member it mirrors.
	 */
	public NrgsApiClient getApiClient() { return requestQueue; }
	public NrgsApiClient getServerContext() { return requestQueue; }
	public ErrorMapper getErrorMapper() { return router; }
	public UserPropertyTracker getTracker() { return session; }
	public UserModel getUserModel() { return accountStore; }
	public UserModel getUser() { return accountStore; }
	public UserModel getUserData() { return accountStore; }
	public UserModel getAuthManager() { return accountStore; }
	public NrgsUserCoreModelsProvider getModels() { return get(); }
	/**
	 * Needs setAccountStore to have run first; getSessionToken likewise needs setServices and
	 * reads the client's credentials directly.
	 */
	public String getUserId() { return accountStore.getUserId(); }
	public String getSessionToken() { return requestQueue.credentials.accessToken; }
	public CompletionCallback login(boolean showWelcome) { return loginWithStoredCredentials(showWelcome); }
	public void showLoginHelp() { showLoginTrouble(); }
	public void startLogin(ActionDispatcher callback) { showLogin(callback); }
	public void startGuestLogin(ActionDispatcher dispatcher, RequestLifecycleListener onFinished) { loginAnonymously(dispatcher, onFinished); }

	/**
	 * Registration is run by the fun-user component.
	 */
	public NrgsUserFunComponent getRegisterFlow() { return (NrgsUserFunComponent) getController().getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY); }

	public static class Actions {
		public static final int LOGIN = IdGenerator.nextId();
		public static final int AUTO_LOGIN = IdGenerator.nextId();
		public static final int WELCOME = IdGenerator.nextId();
		public static final int FETCH_USER_DATA = IdGenerator.nextId();
		public static final int ANONYMOUS_LOGIN = IdGenerator.nextId();
	}

	/** The login component's models: its login model (made by init) is filled here. */
	@Override
	public void initialize() {
		// Requires init to have run first, since modelsProvider stays null until then.
		modelsProvider.createModels();
	}

	@Override
	public NrgsUserCoreModelsProvider getModelsProvider() {
		return modelsProvider;
	}
}
