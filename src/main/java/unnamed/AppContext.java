/*
 * A central service hub for the app. The constructor builds only the thread scheduler, the state
 * provider and the state machine. Most other services are created on their first getter call and
 * cached in public fields. Many of those getters look models up through the component registry,
 * which stays null until initModels builds it, so they must not run earlier. Subclasses supply the
 * platform services through the abstract getters. Socket callbacks are turned into events on the
 * shared event bus by createSocketListener. initModels adds the request handler to EventDispatcher
 * and release removes it.
 */
package unnamed;

import com.ixledor.gta.app.models.ApiConfigModel;
import com.ixledor.gta.app.models.AppModelsProvider;
import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lazily built services that take a listener role (account manager, session manager, push client,
 * session starter, cache store, update checker) add themselves to the state machine on creation,
 * so they hear state changes from their first use on.
 */
public abstract class AppContext implements StateContext, ManagedResource {
    public static final boolean CACHE_API_CALLS = true;
    /**
     * Socket ids used by closeSocket and createSocketListener: SOCKET_MOBILE_CORE selects
     * gameSocket and SOCKET_NRGS selects nrgsSocket, and the id travels inside every event
     * published for that socket.
     */
    public static final int SOCKET_MOBILE_CORE = 1;
    public static final int SOCKET_NRGS = 2;
    /**
     * The reconnect delay passed to each WebSocketConnector below.
     */
    public static final int SOCKET_RECONNECTION_DELAY_IN_SECONDS = 5;
    public BoosterController sessionManager;
    public TimedCoinpackProvider pushClient;
    public CacheManager storage;
    public BonusTimerController cacheStore;
    public RaceManager accountManager;
    public ConnectionStatusClient socketClient;
    public EventBatcher eventBatcher;
    public UpdateChecker updateChecker;
    public ConnectionPolicy lifecycleListener;
    public RequestHandler2 requestHandler;
    public IntIdMap balanceTracker;
    public ConsentCallback handlerFactory;
    public TransitionLogListener routeTable;
    public GameLaunchDependencies catalog;
    public ApiConfigModel apiConfig;
    public AppConfig appSettings;
    public FilterOptions modelFactory;
    public NrgsApiClient gameClient;
    public CrmClient crmClient;
    public LobbyComponentsManager roomManager;
    public ComponentHolder componentRegistry;
    public ItemMapProvider platformInfo;
    public NumberFormatSettings analyticsBus;
    public GameDownloadManager logger;
    /**
     * Built by getNrgsSocket and cleared by closeSocket(SOCKET_NRGS).
     */
    public WebSocketConnector nrgsSocket;
    /**
     * Built by getWebSocketClient and cleared by closeSocket(SOCKET_MOBILE_CORE), so the next
     * getter call builds a fresh connector.
     */
    public WebSocketConnector gameSocket;
    public ErrorMapper userSettings;
    public ErrorMapper diskSettings;
    public IconProvider webDataLoader;
    public MobileCoreClient mobileCoreClient;
    public ErrorMessageProvider localSettings;
    public ThreadScheduler threadScheduler;
    /**
     * The transport getWebSocketClient hands the game socket unless the app config turns mobile
     * core websocket support ON, in which case getDefaultSocket is used instead.
     */
    public NoOpLoader pendingQueue = new NoOpLoader();
    public StateProvider stateHandler;
    public StateMachine stateMachine;
    public BalanceFormatter statsCollector;
    public SessionStarter sessionStarter;
    public GameCore gameCore;
    /**
     * Created on first use by getEventBus2. It carries raw socket messages plus the connect,
     * disconnect and error events from createSocketListener.
     */
    public ObserverList<SocketMessage> eventBus;
    /** The lobby's sound layers; the platform sets it. */
    public SoundController audio;
    public LocalPushManager localPushManager;
    public SoundCallbacks soundCallbacks;
    public WidgetFactory displayManager;
    public DownloadTracker downloadTracker;

    /**
     * Field initializers, including pendingQueue and the final fields further down, run before
     * this body. The scheduler is initialised with this context before the state provider and the
     * state machine are built. The publisher is a lambda so that getPushClient, which needs the
     * component registry, runs only when the machine asks for it and not during construction,
     * while the registry is still null.
     */
    public AppContext() {
        (this.threadScheduler = new ThreadSchedulerImpl()).init(this);
        StateProvider stateProvider = this.stateHandler = new StateProvider(this);
        this.stateMachine = new StateMachine(this, stateProvider);
        this.stateMachine.publisher = () -> getPushClient().getPublisher();
    }

    public abstract ConsentCallback getHandlerFactory();

    public abstract ProductCatalog getProductCatalog();

    public abstract ClientKeys getClientKeys();

    public abstract EventLogger getBillingClient();

    public abstract PlayerSession getPlayerSession2();

    public abstract GameCollection getGameCollection();

    public abstract FileDownloader getFileDownloader();

    public abstract SizeProvider getPreferenceStore();

    public abstract EventLogger getImageLoader();

    public abstract AppSwitches getAppSwitches();

    public abstract RequestSettings getRequestSettings();

    public abstract ConsentManager getConsentManager();

    public abstract EventStore getEventStore();

    public abstract RewardProvider getRewardProvider();

    public abstract boolean isLoggedIn();

    public abstract Scheduler getTimerService();

    public abstract UserPropertyTracker getOrientation();

    public abstract DeviceOrientationHandler getRemoteConfig();

    public abstract GameLoader getGameLoader();

    public abstract NotificationCenter getNotificationCenter();

    public abstract HttpClient getHttpClient();

    public abstract ServerAddress getServerAddress();

    public abstract ItemMapProvider getPlatformInfoProvider();

    /**
     * Called by report after the optional cause has been logged; subclasses decide where the text
     * and description go.
     */
    public abstract void reportError(String text, String description);

    public abstract GameInfo getSessionInfo();

    public abstract ViewHandle createView(ViewSpec spec, ViewController controller, ViewTheme theme);

    public abstract ShareService getShareService();

    /**
     * The transport getWebSocketClient uses for the game socket when mobile core websocket support
     * is ON.
     */
    public abstract Transport getDefaultSocket();

    public abstract SoundPlayer getSoundPlayer();

    public abstract MusicPlayer getMusicPlayer();

    /**
     * The transport every nrgs socket connector is built with.
     */
    public abstract Transport getFallbackSocket();

    public abstract DeviceInfo getDeviceInfo();

    public abstract ClipboardService getClipboardService();

    public abstract VibrationService getVibrationService();

    public abstract AdService getAdService();

    public abstract ReviewService getReviewService();

    public abstract DisplayState getDisplayState();

    public abstract AnalyticsTracker getAnalyticsTracker();

    public abstract UpdateSource getUpdateSource();

    public abstract PermissionProvider getPermissionProvider();

    public abstract DeviceOrientationHandler getOrientationHandler();

    public abstract AppResources getResources();

    public abstract PlatformServices getPlatformServices();

    public abstract VideoAdProvider getVideoAds();

    /**
     * AppResources serves as the Localizer here, and the other Localizer getters in this class all
     * return getResources as well.
     */
    @Override
    public Localizer getLocalizer() {
        return getResources();
    }

    /**
     * A RetryPolicy backed by the session model of AppStateRouter's models provider. isThrottled
     * answers with that model's music flag and shouldRetry with its sound flag, read live on each
     * call rather than copied.
     */
    public static class ConnectionPolicy implements RetryPolicy {
        public ConsentInfo policy;

        public ConnectionPolicy(AppContext context) {
            // Reads the component registry, so the policy can only be built after initModels has
            // created it.
            this.policy = ((AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getSessionModel();
        }

        @Override
        public boolean isThrottled() {
            return this.policy.isMusicEnabled();
        }

        @Override
        public boolean shouldRetry() {
            return this.policy.isSoundEnabled();
        }
    }

    /**
     * Takes the connector out of its field before closing it, so a later getter call builds a new
     * one rather than returning the closed one. A type other than the two socket ids closes
     * nothing.
     */
    public void closeSocket(int socketType) {
        WebSocketConnector socket = null;
        if (socketType == SOCKET_MOBILE_CORE) {
            socket = this.gameSocket;
            this.gameSocket = null;
        } else if (socketType == SOCKET_NRGS) {
            socket = this.nrgsSocket;
            this.nrgsSocket = null;
        }
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Built once. On creation the manager subscribes and joins the state machine's listeners;
     * later calls just return the cached instance.
     */
    public RaceManager getAccountManager() {
        if (this.accountManager == null) {
            AppStateRouter appRouter = (AppStateRouter) getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
            GameCollection modelsFilter = ((GameHost) getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
            // Several arguments are themselves lazy getters (event batcher, socket client, event
            // bus), so the first call here may also create those services.
            this.accountManager = new RaceManager(getEventBatcher(), getSocketClient(), getEventBus2(), getScheduler(), appRouter.getModelsProvider().getTournamentModel(), modelsFilter, getAppSettings(), appRouter.getSessionModel(), getModelFactory(), getResources());
            this.accountManager.subscribe();
            getStateHolder().addListener(this.accountManager);
        }
        return this.accountManager;
    }

    /**
     * Built once from AppStateRouter's session model and the game client; it is started before
     * being added as a state listener.
     */
    public BoosterController getSessionManager() {
        if (this.sessionManager == null) {
            AppStateRouter appRouter = (AppStateRouter) getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
            this.sessionManager = new BoosterController(appRouter.getSessionModel(), getGameClient(), getScheduler(), getUserSettings(), getResources(), getAppSettings());
            this.sessionManager.start();
            getStateHolder().addListener(this.sessionManager);
        }
        return this.sessionManager;
    }

    public BalanceFormatter getStatsCollector() {
        if (this.statsCollector == null) {
            this.statsCollector = new BalanceFormatter(getAnalyticsBus(), getSessionInfo(), getResources());
        }
        return this.statsCollector;
    }

    /**
     * Unlike the session manager and push client, the session starter is registered with the state
     * machine before start is called.
     */
    public SessionStarter getSessionStarter() {
        if (this.sessionStarter == null) {
            this.sessionStarter = new SessionStarter(this);
            getStateHolder().addListener(this.sessionStarter);
            this.sessionStarter.start();
        }
        return this.sessionStarter;
    }

    /**
     * Built once and registered as a state listener, but no start call is made here; it also
     * receives this context itself.
     */
    public BonusTimerController getCacheStore() {
        if (this.cacheStore == null) {
            // The user model comes from UserComponent, while the video ads and challenge
            // models come from AppStateRouter.
            UserModel userModel = ((UserComponent) getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
            VideoAdsModel videoAds = ((AppStateRouter) getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getWheelModel();
            ChallengeNotifier challengeNotifier = ((AppStateRouter) getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getAccountModel();
            // Both the AppStateRouter lookups go through the registry separately, and the game
            // client is created here if it did not exist yet.
            this.cacheStore = new BonusTimerController(getScheduler(), videoAds, userModel, getAppSettings(), challengeNotifier, getGameClient(), this);
            getStateHolder().addListener(this.cacheStore);
        }
        return this.cacheStore;
    }

    public GameCore getGameCore() {
        if (this.gameCore == null) {
            this.gameCore = new GameCore(getPreferenceStore());
        }
        return this.gameCore;
    }

    /**
     * Also reached through the state machine's publisher lambda set in the constructor, so the
     * first publisher request can be the one that builds and starts it.
     */
    public TimedCoinpackProvider getPushClient() {
        if (this.pushClient == null) {
            // The booster model comes from the coin shop component's shop models, so the coin shop
            // component must be registered.
            this.pushClient = new TimedCoinpackProvider(((CoinShopComponent) getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY)).getShopModels().getBoosterModel(), getScheduler(), getResources());
            this.pushClient.start();
            getStateHolder().addListener(this.pushClient);
        }
        return this.pushClient;
    }

    /**
     * Sends a GET with a Cache-Control no-cache header through the platform HTTP client. The
     * wrapper forwards body, headers and status unchanged, and simply drops the response when the
     * given callback is null.
     */
    public void fetchWithoutCache(String url, final MessageSink callback) {
        NetworkRequest request = new NetworkRequest(url, "GET");
        request.addHeader("Cache-Control", "no-cache");
        getHttpClient().send(request, new MessageSink() {
            @Override
            public void send(String body, Hashtable headers, int statusCode) {
                if (callback != null) {
                    callback.send(body, headers, statusCode);
                }
            }
        });
    }

    /**
     * Returns the logger field as set from outside; nothing here creates it, so it is null until
     * assigned.
     */
    public GameDownloadManager getGameDownloadManager() {
        return this.logger;
    }

    public IconProvider getWebDataLoader() {
        if (this.webDataLoader == null) {
            this.webDataLoader = new IconDownloader(getFileDownloader(), getSessionInfo(), getDisplayState(), getHttpClient());
        }
        return this.webDataLoader;
    }

    /**
     * The first call does three things: builds the dependencies, subscribes their settings loader
     * to the event bus, and connects the nrgs socket (building it if needed). Later calls only
     * return the cached object.
     */
    public GameLaunchDependencies getCatalog() {
        if (this.catalog == null) {
            this.catalog = new GameLaunchDependencies(this);
            // The game socket's listener hears the nrgs socket's player updates and level-ups.
            getEventBus2().subscribe(this.catalog.getSettingsLoader());
            // Connects with both arguments null.
            getNrgsSocket().connect(null, null);
        }
        return this.catalog;
    }

    /**
     * When the config has no mobile core entry for the current environment, both URLs stay null
     * and the client is still built with them.
     */
    public MobileCoreClient getMobileCoreClient() {
        if (this.mobileCoreClient == null) {
            String serviceUrl;
            String handlerUrl;
            NetworkEnvironment environment = getEnvironment();
            ApiConfigModel.MobileCoreConfig config = getConfigModel().getMobileCoreConfig(environment);
            if (config != null) {
                serviceUrl = config.directUrl;
                handlerUrl = config.cdnUrl;
            } else {
                handlerUrl = null;
                serviceUrl = null;
            }
            GameInfo gameInfo = getSessionInfo();
            // The CDN URL is passed first and the direct URL second; both share getStorage with
            // the game client.
            this.mobileCoreClient = new CachedApiClient(handlerUrl, serviceUrl, gameInfo.getVersion(), gameInfo.getPlatform().name(), getHttpClient(), getStorage());
            // Same retry config as the gameClient's and the crmClient's.
            this.mobileCoreClient.setRetryConfig(new RetryConfig(3, new Vector<Integer>() {
                {
                    add(Integer.valueOf(NetworkCallContext.CONNECTION_ERROR));
                    add(Integer.valueOf(NetworkCallContext.HTTP_SERVER_UNAVAILABLE));
                }
            }));
            // Mocking is switched off explicitly after setup.
            this.mobileCoreClient.setMockEnabled(false);
        }
        return this.mobileCoreClient;
    }

    /**
     * Each of the three error mappers is built once from getResources; they are distinct classes
     * sharing one resource source.
     */
    public ErrorMapper getUserSettings() {
        if (this.userSettings == null) {
            this.userSettings = new UserErrorMessages(getResources());
        }
        return this.userSettings;
    }

    public ErrorMapper getDiskSettings() {
        if (this.diskSettings == null) {
            this.diskSettings = new ResourceErrorMessages(getResources());
        }
        return this.diskSettings;
    }

    public ErrorMapper getLocalSettings() {
        if (this.localSettings == null) {
            this.localSettings = new ErrorMessageProvider(getResources());
        }
        return this.localSettings;
    }

    @Override
    public ComponentHolder getComponentRegistry() {
        return this.componentRegistry;
    }

    /**
     * Dereferences componentRegistry directly, so calling it before initModels fails with a
     * NullPointerException.
     */
    public HashMap<Integer, BaseScreenController> getComponents() {
        return this.componentRegistry.getComponents();
    }

    /**
     * The nrgs connector always uses getFallbackSocket and a fresh SocketClient whose listener
     * tags events with SOCKET_NRGS. The last constructor flag is false here and true for the game
     * socket.
     */
    public WebSocketConnector getNrgsSocket() {
        if (this.nrgsSocket == null) {
            // The nrgs config for the environment is dereferenced directly, so it must exist.
            String websocketUrl = getConfigModel().getNrgsConfig(getEnvironment()).websocketUrl;
            this.nrgsSocket = new WebSocketConnector(websocketUrl, getFallbackSocket(), new SocketClient(new MessageTypeFactory(), createSocketListener(SOCKET_NRGS)), SOCKET_RECONNECTION_DELAY_IN_SECONDS, false);
        }
        return this.nrgsSocket;
    }

    /**
     * Built once until closeSocket clears it.
     */
    public WebSocketConnector getWebSocketClient() {
        if (this.gameSocket == null) {
            // Unlike getMobileCoreClient, a missing config is not handled here; config.websocketUrl is
            // read directly.
            ApiConfigModel.MobileCoreConfig config = getConfigModel().getMobileCoreConfig(getEnvironment());
            // Starts from the pending queue transport and swaps in the default socket only when
            // the feature state equals ON.
            Transport transport = this.pendingQueue;
            if (AppConfig.FeatureState.ON.equals(getAppSettings().getMobilecoreWebsocketSupported())) {
                transport = getDefaultSocket();
            }
            if (this.modelFactory != null) {
                throw null;
            }
            // Shares getSocketClient, whose listener is tagged SOCKET_MOBILE_CORE, so events from
            // this connector reach the bus with id 1.
            this.gameSocket = new WebSocketConnector(config.websocketUrl, transport, getSocketClient(), SOCKET_RECONNECTION_DELAY_IN_SECONDS, true);
        }
        return this.gameSocket;
    }

    /**
     * Every callback becomes a publish on the event bus carrying socketId. Incoming messages pass
     * through unchanged, and the error text is not forwarded, only the id. Each call builds a new
     * listener.
     */
    public final SocketListener createSocketListener(final int socketId) {
        return new SocketListener() {
            @Override
            public void onConnected() {
                AppContext.this.getEventBus2().publish(new AlwaysEnabled(socketId));
            }

            @Override
            public void onDisconnected() {
                AppContext.this.getEventBus2().publish(new SocketDisconnectedEvent(socketId));
            }

            @Override
            public void onError(String errorMessage) {
                AppContext.this.getEventBus2().publish(new SocketErrorEvent(socketId));
            }

            @Override
            public void onMessage(SocketMessage message) {
                AppContext.this.getEventBus2().publish(message);
            }
        };
    }

    /**
     * Setup order on first call: session listener, session-expiry handler, retry config, channel
     * hosts, then the client is left disabled with setEnabled(false).
     */
    public NrgsApiClient getGameClient() {
        if (this.gameClient == null) {
            UserModel userModel = ((UserComponent) getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
            this.gameClient = new CachedNrgsApiClient(createAppInfo(), getHttpClient(), getStorage(), userModel);
            this.gameClient.setSessionListener(createLoginProvider(this.gameClient));
            // On session expiry the app resets for a user switch, unless the current state is the
            // welcome screen or the update-after-user-switch state. With no current state it
            // always resets; for example, stateId WELCOME skips the reset.
            this.gameClient.setOnSessionExpired(new Runnable() {
                @Override
                public void run() {
                    ViewState state = AppContext.getStateMachine(AppContext.this).getCurrentState();
                    // -1 stands for no current state; it is only used when state is null, which
                    // the condition below already handles.
                    int stateId = -1;
                    if (state != null) {
                        stateId = state.getStateId();
                    }
                    if (state == null || !(stateId == NrgsUserCoreComponent.Screens.WELCOME || stateId == AppStateRouter.StateType.UPDATE_USER_AFTER_USER_SWITCH)) {
                        GameHelpers.resetForUserSwitch(AppContext.this, true);
                    }
                }
            });
            this.gameClient.setRetryConfig(new RetryConfig(3, new Vector<Integer>() {
                {
                    add(Integer.valueOf(NetworkCallContext.CONNECTION_ERROR));
                    add(Integer.valueOf(NetworkCallContext.HTTP_SERVER_UNAVAILABLE));
                }
            }));
            ApiConfigModel.NrgsConfig config = getConfigModel().getNrgsConfig(getEnvironment());
            // Registers a host only for channels whose module URL the nrgs config has; a channel
            // with a null URL gets no host entry.
            for (Channel channel : Channel.values()) {
                String url = config.getModuleUrl(channel.toString());
                if (url != null) {
                    this.gameClient.putHost(channel, url);
                }
            }
            this.gameClient.setEnabled(false);
        }
        return this.gameClient;
    }

    /**
     * The user model is read again at each getLoginType call. AUTO_LOGIN needs both a non-empty
     * auto-login token and a non-empty nickname. For example, token "abc" with nickname null gives
     * ANONYMOUS_LOGIN.
     */
    public final LoginTypeProvider createLoginProvider(final NrgsApiClient client) {
        return new LoginTypeProvider(client) {
            @Override
            public LoginType getLoginType() {
                UserModel userModel = ((UserComponent) AppContext.this.getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
                boolean hasToken = userModel.getAutoLoginToken() != null && userModel.getAutoLoginToken().length() > 0;
                String nickname = userModel.getNickname();
                if (hasToken && nickname != null && !nickname.isEmpty()) {
                    return LoginType.AUTO_LOGIN;
                }
                return LoginType.ANONYMOUS_LOGIN;
            }
        };
    }

    /**
     * Built once with the environment's CRM URL, the same retry config as the other API clients,
     * and left disabled.
     */
    public CrmClient getCrmClient() {
        if (this.crmClient == null) {
            String crmServiceUrl = getConfigModel().getCrmServiceUrl(getEnvironment());
            GameInfo gameInfo = getSessionInfo();
            this.crmClient = new CrmClient(crmServiceUrl, gameInfo.getVersion(), gameInfo.getPlatform().name(), getHttpClient());
            this.crmClient.setRetryConfig(new RetryConfig(3, new Vector<Integer>() {
                {
                    add(Integer.valueOf(NetworkCallContext.CONNECTION_ERROR));
                    add(Integer.valueOf(NetworkCallContext.HTTP_SERVER_UNAVAILABLE));
                }
            }));
            this.crmClient.setEnabled(false);
        }
        return this.crmClient;
    }

    public ApiConfigModel getConfigModel() {
        return this.apiConfig;
    }

    /**
     * Each method reads session info or the API config at call time, so the returned object
     * reflects later changes rather than a snapshot.
     */
    public ApiConfig createAppInfo() {
        return new ApiConfig() {
            @Override
            public String getProductId() {
                return AppContext.this.getSessionInfo().getProductId();
            }

            @Override
            public String getAppId() {
                return AppContext.getApiConfig(AppContext.this).getNrgsAppId();
            }

            @Override
            public String getVersion() {
                return AppContext.this.getSessionInfo().getVersion();
            }

            @Override
            public String getUserAgent() {
                LanguageInfo info = AppContext.this.getSessionInfo();
                // Format: device name, "-", density, "x", height, ";", theme. For example, device
                // "devA", density 3, height 2400 and theme "light" give "devA-3x2400;light".
                return info.getDeviceName() + "-" + info.getDensity() + "x" + info.getHeight() + ";" + info.getTheme();
            }
        };
    }

    /**
     * Built once; construction reads the registry, so it must come after initModels.
     */
    public ConnectionPolicy getLifecycleListener() {
        if (this.lifecycleListener == null) {
            this.lifecycleListener = new ConnectionPolicy(this);
        }
        return this.lifecycleListener;
    }

    public final RequestHandler2 getRequestHandler() {
        if (this.requestHandler == null) {
            this.requestHandler = new RequestHandler2(this);
        }
        return this.requestHandler;
    }

    public FilterOptions getModelFactory() {
        return this.modelFactory;
    }

    public LobbyComponentsManager getRoomManager() {
        return this.roomManager;
    }

    /**
     * Created on the first call from any caller, including socket listeners and subscribers, so
     * every caller shares one bus.
     */
    public EventBus<SocketMessage> getEventBus2() {
        if (this.eventBus == null) {
            this.eventBus = new ObserverList<>();
        }
        return this.eventBus;
    }

    /** The theme drawables' cache, for a theme update. */
    public ResourceCache getResourceCache() {
        return new ResourceCache(getAppSettings());
    }

    public AppConfig getAppSettings() {
        return this.appSettings;
    }

    public IntIdMap getBalanceTracker() {
        if (this.balanceTracker == null) {
            this.balanceTracker = new IntIdMap();
        }
        return this.balanceTracker;
    }

    public NumberFormatSettings getAnalyticsBus() {
        return this.analyticsBus;
    }

    public EventBatcher getEventBatcher() {
        if (this.eventBatcher == null) {
            this.eventBatcher = new EventBatcher(this);
        }
        return this.eventBatcher;
    }

    /**
     * One instance is shared by the game socket connector; its listener is tagged
     * SOCKET_MOBILE_CORE.
     */
    public ConnectionStatusClient getSocketClient() {
        if (this.socketClient == null) {
            this.socketClient = new ConnectionStatusClient(new MessageFactory(), createSocketListener(SOCKET_MOBILE_CORE));
        }
        return this.socketClient;
    }

    /**
     * One cache shared by the mobile core client and the game client.
     */
    public CacheManager getStorage() {
        if (this.storage == null) {
            this.storage = new CacheManager();
        }
        return this.storage;
    }

    /**
     * Looks the environment up by the name "production" on each call, and falls back to STAGING
     * only when fromName returns null.
     */
    public NetworkEnvironment getEnvironment() {
        NetworkEnvironment env = NetworkEnvironment.fromName("production");
        return env == null ? NetworkEnvironment.STAGING : env;
    }

    /**
     * Everything up to startAll runs only while componentRegistry is null, that is on the first
     * call. Every call, including later ones, adds the request handler to EventDispatcher again.
     */
    public void initModels(Vector<String> modelFiles) {
        if (this.componentRegistry == null) {
            ConfigSource source = getPlatformServices().getConfigSource();
            DataModel root = new DataModel("root", source);
            // The root model is made the global root before children are added, so openModel and
            // refresh later find it.
            DataModel.setRootModel(root);
            this.apiConfig = new ApiConfigModel(source);
            this.appSettings = new AppConfig(source);
            root.addModel(this.appSettings);
            root.addModel(this.apiConfig);
            root.addModel(this.modelFactory);
            root.addModel(new PlatformSettingsModel(source));
            // The transition log listener is built from getOrientation's tracker and set as the
            // state machine's state listener.
            this.routeTable = new TransitionLogListener(getOrientation());
            this.stateMachine.setStateListener(this.routeTable);
            // The lobby components are initialised before the ComponentHolder wraps them, and the
            // game lists are refreshed only once the holder exists.
            this.roomManager = new LobbyComponentsManager(this, getPlatformInfoProvider().getItemMap());
            this.roomManager.initComponents();
            this.componentRegistry = new ComponentHolder(this.roomManager, this.stateMachine);
            this.roomManager.refreshGameLists();
            // Each model file is tried in three places, and the first one that parses to a table
            // wins: resources at its own path, resources under "/config", then the preference
            // store. A file found nowhere is skipped. For example, "/lobby.json" is retried as
            // "/config/lobby.json", so names need a leading slash.
            for (int i = 0; i < modelFiles.size(); i++) {
                Hashtable table = (Hashtable) JsonUtils.parse(getResources().load(modelFiles.get(i)));
                if (table == null) {
                    table = (Hashtable) JsonUtils.parse(getResources().load("/config" + modelFiles.get(i)));
                }
                if (table == null) {
                    table = (Hashtable) JsonUtils.parse(getPreferenceStore().read(modelFiles.get(i)));
                }
                if (table != null) {
                    // Each found table is merged into the root with false as the second flag; load
                    // then runs once after every file is merged.
                    root.initFromJson(table, false);
                }
            }
            root.load();
            // Wiring, models and services need the registry and the loaded config (the clients'
            // URLs), so the components start after both.
            this.roomManager.startAll();
        }
        EventDispatcher.addListener(getRequestHandler());
    }

    /**
     * getRequestHandler creates the handler if none exists, so release removes the same instance
     * initModels added.
     */
    @Override
    public void release() {
        EventDispatcher.removeListener(getRequestHandler());
    }

    /**
     * Adds a new named model under the global root and opens it. The root only exists after
     * initModels has set it.
     */
    public ModelHandle openModel(String name) {
        DataModel dataModel = new DataModel(name, getPlatformServices().getConfigSource());
        DataModel.getRootModel().addModel(dataModel);
        ModelHandle model = new ModelHandle(dataModel);
        model.open();
        return model;
    }

    /**
     * A consent manager that asks for nothing: initialize immediately reports TRUE, no scope needs
     * consent, showConsent yields SKIPPED, and isInitialized reports false. Pause, resume, reset
     * and test mode do nothing.
     */
    public static ConsentManager createNoOpConsent() {
        return new ConsentManager() {
            @Override
            public void initialize(ValueListener<Boolean> callback) {
                callback.onResult(Boolean.TRUE);
            }

            @Override
            public boolean isConsentRequired(ConsentScope scope) {
                return false;
            }

            @Override
            public ProgressTask<Result> showConsent(final ConsentScope scope, Options options) {
                return AsyncChain.consumerOf(Result.SKIPPED);
            }

            @Override
            public boolean isInitialized() {
                return false;
            }

            @Override
            public void setTestMode(boolean enabled) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void reset() {
            }
        };
    }

    /**
     * Grants authorization at once, reporting TRUE to a non-null listener, never pending and
     * always Authorized.
     */
    public static PermissionProvider createAuthorizedPermissions() {
        return new PermissionProvider() {
            @Override
            public void requestAuthorization(ValueListener<Boolean> granted) {
                if (granted != null) {
                    granted.onResult(Boolean.TRUE);
                }
            }

            @Override
            public boolean isPending() {
                return false;
            }

            @Override
            public Status getStatus() {
                return Status.Authorized;
            }
        };
    }

    /**
     * Runs once: the checker joins the state listeners and the notifier is scheduled; repeat calls
     * do nothing.
     */
    public void startUpdateCheck() {
        if (this.updateChecker == null) {
            this.updateChecker = new UpdateChecker(this, getUpdateSource());
            getStateHolder().addListener(this.updateChecker);
            UpdateNotifier.schedule(getUpdateSource());
        }
    }

    public StateMachine getStateHolder() {
        return this.stateMachine;
    }

    public StateMachine getStateMachine() {
        return this.stateMachine;
    }

    public Scheduler getScheduler() {
        return this.threadScheduler;
    }

    @Override
    public Scheduler getDispatcher() {
        return this.threadScheduler;
    }

    /**
     * Static accessors used by the anonymous classes in getGameClient and createAppInfo.
     */
    public static StateMachine getStateMachine(AppContext instance) {
        return instance.stateMachine;
    }

    public static ApiConfigModel getApiConfig(AppContext instance) {
        return instance.apiConfig;
    }

    /**
     * The presenter of the state on top. A state reaches its own view through the getters below
     * while it is the current one.
     */
    public StateManager<?> getCurrentManager() {
        // Null when the state machine has no current state.
        ViewState state = this.stateMachine.getCurrentState();
        return state == null ? null : state.getStateManager();
    }

    public ViewState getScreen() {
        return this.stateMachine.getCurrentState();
    }

    public int getStateId() {
        ViewState state = this.stateMachine.getCurrentState();
        return state == null ? -1 : state.getStateId();
    }

    /**
     * These view getters dereference getCurrentManager without a check, so they require a current
     * state.
     */
    public LayoutContext getView() {
        return getCurrentManager().getView();
    }

    public TextInputView getLabels() {
        return getCurrentManager().getLabelView();
    }

    public ButtonPanel getButtons() {
        return getCurrentManager().getButtons();
    }

    public CheckboxPanel getCheckBoxes() {
        return getCurrentManager().getCheckboxes();
    }

    public TextUpdateListener getRichLabels() {
        return getCurrentManager().getAdvancedTextView();
    }

    public ListModel getLists() {
        return getCurrentManager().getListModel();
    }

    public ValueSink getProgressController() {
        return getCurrentManager().getSliderPanel();
    }

    /**
     * The tracker aliases here and below all return the same getOrientation object.
     */
    public UserPropertyTracker getTracker() {
        return getOrientation();
    }

    public UserPropertyTracker getEventTracker() {
        return getOrientation();
    }

    public UserPropertyTracker getAnalyticsSink() {
        return getOrientation();
    }

    public Localizer getStringResolver() {
        return getResources();
    }

    public Localizer getDialogHost() {
        return getResources();
    }

    public Localizer getDialogParent() {
        return getResources();
    }

    public Localizer getActivityContext() {
        return getResources();
    }

    public Localizer localization() {
        return getResources();
    }

    @Override
    public Localizer getContext() {
        return getResources();
    }

    @Override
    public Scheduler getHandler() {
        return getScheduler();
    }

    @Override
    public Scheduler getMainExecutor() {
        return getScheduler();
    }

    @Override
    public ComponentRegistry getHolder() {
        return getComponentRegistry();
    }

    @Override
    public ComponentRegistry getRegistry() {
        return getComponentRegistry();
    }

    public UserModel getUserModel() {
        return ((UserComponent) getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
    }

    public LanguageInfo getLanguageInfo() {
        return getSessionInfo();
    }

    /**
     * The app's sounds under the names the states call: an effect is loaded (loadSound) and
     * played (playSound) by the effect player, a music layer played (playMusic) and stopped
     * (setDisplayMode) by the audio manager. Nothing plays in this build, so muting and pausing
     * change nothing.
     */
    public SoundController getSoundController() {
        // Built once; if something else assigns the audio field first, that instance is returned
        // instead.
        if (this.audio == null) {
            this.audio = new SoundController() {
                public void setDisplayMode(int layer) { getAudioManager().removeLayer(layer); }
                public void playMusic(int layer, double volume, double fadeSeconds, boolean loop) {
                    getAudioManager().createLayer(layer);
                    getAudioManager().setLayerVolume(layer, volume, fadeSeconds, loop);
                }
                public void playSound(int sound, double volume, double balance) { getEffectPlayer().play(sound, volume, balance); }
                public void loadSound(int sound) { getEffectPlayer().load(sound); }
                public void setTrackingEnabled(boolean enabled) {}
                public void setInteractive(boolean interactive) {}
                public void loadMusic(int layer) {}
                public void onPause() {}
                public void onResume() {}
            };
        }
        return this.audio;
    }

    /** The game launches' dependencies, which the lobby's host holds as its game state holder. */
    public GameStateHolder getGameStateHolder() {
        return getCatalog();
    }

    public LocalPushManager getLocalPushManager() {
        return this.localPushManager;
    }

    /** Makes the widgets of the states' views; the platform builds it. */
    public WidgetFactory getDisplayManager() {
        return this.displayManager;
    }

    public Wallet getWallet() {
        // A new Wallet wraps the current user model on every call.
        return new Wallet(getUserModel());
    }

    public SoundCallbacks getSoundCallbacks() {
        return this.soundCallbacks;
    }

    public void onSettingsChanged(ThemeConfig settings) {
    }

    public AppStateRouter getStateRouter() {
        return (AppStateRouter) getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
    }

    public AppModelsProvider getModels() {
        return getStateRouter().getModelsProvider();
    }

    public ChallengeNotifier getChallengeNotifier() {
        return getModels().getChallengeNotifier();
    }

    public DailyBonusOffer getDailyBonusOffer() {
        return getStateRouter().getDailyBonusOffer();
    }

    public UserPropertyTracker getMessenger() {
        return getOrientation();
    }

    public UserPropertyTracker tracker() {
        return getOrientation();
    }

    public UserPropertyTracker getTracking() {
        return getOrientation();
    }

    public Localizer getLocalization() {
        return getResources();
    }

    public Localizer getTextProvider() {
        return getResources();
    }

    public Localizer getLanguage() {
        return getResources();
    }

    public ConsentCallback getConsentCallback() {
        return getHandlerFactory();
    }

    public PlayerSession getPlayerSession() {
        return getPlayerSession2();
    }

    public CoinShopComponent getShop() {
        return (CoinShopComponent) getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY);
    }

    public GameInfo getBuildInfo() {
        return getSessionInfo();
    }

    public GameInfo getLocaleInfo() {
        return getSessionInfo();
    }

    /**
     * These initializers run before the constructor body, so StartupLoader receives this while
     * threadScheduler and stateMachine are still null.
     */
    public final GameBalance gameBalance = new GameBalance();
    public final ReminderScheduler reminderScheduler = new ReminderScheduler();
    public final StartupLoader startupLoader = new StartupLoader(this);

    public GameBalance getGameBalance() {
        return gameBalance;
    }

    public ReminderScheduler getReminderScheduler() {
        return reminderScheduler;
    }

    public StartupLoader getStartupLoader() {
        return startupLoader;
    }

    public DeviceOrientationHandler getOrientationManager() {
        return getOrientationHandler();
    }

    public ConsentCallback getPolicyStore() {
        return getHandlerFactory();
    }

    public DownloadTracker getDownloadTracker() {
        if (this.downloadTracker == null) {
            this.downloadTracker = new DownloadTracker();
        }
        return this.downloadTracker;
    }

    public AppContext getUiServices() {
        return this;
    }

    public AppContext getControllers() {
        return this;
    }

    public EventLogger getImageCache() {
        return getImageLoader();
    }

    public EventLogger getResourceLoader() {
        return getImageLoader();
    }

    /** The overlay shown over the app's screens, if any (e.g. the user consent overlay). */
    public Overlay overlay;
    /** A request or task left pending across a state change; none normally. */
    public Object pendingRequest;
    public Object pendingTask;
    public AchievementTracker achievementTracker;
    public WebviewTemplates webviewTemplates;

    public abstract android.app.Activity getActivity();

    public abstract android.content.Context getPlatformContext();

    public abstract AudioManager getAudioManager();

    /** The store the app's purchases are paid through. */
    public abstract PaymentMethod getBalanceProvider();

    public abstract BottomBarMetrics getBottomBarMetrics();

    public abstract SafeAreaInsets getSafeArea();

    public SafeAreaInsets getSafeAreaInsets() {
        return getSafeArea();
    }

    /** Plays the app's short sound effects. */
    public abstract EffectPlayer getEffectPlayer();

    /** The big-win overlay's effects: the effect player. */
    public EffectPlayer getAnimations() {
        return getEffectPlayer();
    }

    /** The game a game state runs: the HTML5 game in the state's web view, with no EM API script. */
    public AbstractSlotGame createGame(GameStatusListener listener, GameContext view, GameLaunchData data) {
        // Builds the HTML5 game with a null EM API handler; the activity is passed as a supplier,
        // so it is read when needed.
        return new com.rennonex.app.game.html5.AndroidHTML5GameInterface(this::getActivity, getScheduler(), listener, view, data, null);
    }

    public PlayTimeTracker playTimeTracker;

    public PlayTimeTracker getPlayTimeTracker() {
        if (this.playTimeTracker == null) {
            this.playTimeTracker = new PlayTimeTracker();
        }
        return this.playTimeTracker;
    }

    /** Opens the app's page in the store, its system settings and web addresses. */
    public abstract SystemLauncher getSystemLauncher();

    public SystemLauncher getStoreLauncher() {
        return getSystemLauncher();
    }

    public SystemLauncher getSystemSettings() {
        return getSystemLauncher();
    }

    public SystemLauncher getUrlOpener() {
        return getSystemLauncher();
    }

    public Overlay getOverlay() {
        return this.overlay;
    }

    public Object getPendingRequest() {
        return this.pendingRequest;
    }

    public Object getPendingTask() {
        return this.pendingTask;
    }

    public AchievementTracker getAchievementTracker() {
        if (this.achievementTracker == null) {
            this.achievementTracker = new AchievementTracker();
        }
        return this.achievementTracker;
    }

    /** The html page the webview popups show their texts in (the backend settings name it). */
    public WebviewTemplates getWebviewTemplates() {
        if (this.webviewTemplates == null) {
            this.webviewTemplates = new WebviewTemplates(this);
        }
        return this.webviewTemplates;
    }

    /** Opens the app's states (the cheat screen's shortcuts). */
    public SupportChat supportChat;

    /** The support chat, opened under the user's name. */
    public SupportChat getSupportChat() {
        if (this.supportChat == null) {
            this.supportChat = new SupportChat(this);
        }
        return this.supportChat;
    }

    public InboxController inboxController;

    /** Opens the push messages' inbox. */
    public InboxController getInboxController() {
        if (this.inboxController == null) {
            this.inboxController = new InboxController(this);
        }
        return this.inboxController;
    }

    /** The promotions: the promotion component, whose campaigns come from the CRM. */
    public QuestComponent getPromotionService() {
        return (QuestComponent) getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY);
    }

    /** The backend the user's notifications are checked at. */

    /** This build as the settings and crash services name it: package, build number and version. */
    public AppInfo getAppInfo() {
        // Only product id, build number and version are filled from session info; the other five
        // fields are null.
        GameInfo info = getSessionInfo();
        return new AppInfo(null, null, null, null, info.getProductId(), info.getBuildNumber(), info.getVersion(), null);
    }

    public AppResources getAssets() {
        return getResources();
    }

    public FileDownloader getDownloader() {
        return getFileDownloader();
    }

    public FileDownloader getRemoteStorage() {
        return getFileDownloader();
    }

    public SizeProvider getFileStorage() {
        return getPreferenceStore();
    }

    public DisplayState getScreenInfo() {
        return getDisplayState();
    }

    public GameInfo getDevice() {
        return getSessionInfo();
    }

    /** The timed coin shop deal on offer, if any. */
    public PermissionProvider getTrackingPermission() {
        return getPermissionProvider();
    }

    /** The lobby video bonus: its timer and events. */

    /**
     * Told of the player's last played games: the lobby's game lists are refreshed to show them, and
     * the launcher's shortcuts become the coin shop and the newest four of them (five in all).
     */
    public ChannelListener getPlayer() {
        // A new listener is created per call. Each onDataSent refreshes the lobby game lists and
        // then republishes the launcher shortcuts.
        return new ChannelListener() {
            @Override
            public void onDataSent(GameCollection games, RoomOrderEntry[] lastPlayed) {
                getRoomManager().refreshGameLists();
                Vector ids = new Vector(), icons = new Vector(), names = new Vector();
                // Takes at most the first four entries: six entries give four shortcuts and two
                // give two. An unknown game id still adds its id and icon with a null name, so the
                // three vectors stay the same length and aligned by index.
                for (int i = 0; i < lastPlayed.length && i < 4; i++) {
                    GameConfig game = games.getGameById(lastPlayed[i].getGameId());
                    ids.add(String.valueOf(lastPlayed[i].getGameId()));
                    icons.add(games.getGameName(lastPlayed[i].getGameId()));
                    names.add(game != null ? game.getName() : null);
                }
                new ShortcutHelper(AppContext.this::getActivity).publishGameShortcuts(ids, icons, names);
            }

            @Override
            public void onChannelReady() {
            }
        };
    }

    /** The settings' observers: those of the app config. */

    /** The user's session, as the game start's trace records it. */
    public long getSessionId() {
        return getUserModel().getSessionId();
    }

    /** The app's version and its update check. */
    public AppContext getVersionManager() {
        return this;
    }

    public String getCurrentVersion() {
        return getSessionInfo().getVersion();
    }

    /** Shows the update prompt when the config asks for a newer build than this one. */
    public void checkForUpdate() {
        GameHelpers.handleLevelThreshold(getStateRouter(), getAppSettings().getAppType());
    }

    /** Once the switched-to user is loaded, the lobby shows again and reloads for that user. */
    public void onUserUpdated() {
        // Changes to the lobby state with a null argument.
        getStateMachine().changeState(AppStateRouter.StateType.LOBBY, null);
    }

    /** Tells every model's observers to show the models' present values. */
    public void refresh() {
        DataModel.getRootModel().notifyObservers();
    }

    /** Switches the language the app's texts come in. */
    public abstract void setLocale(String language, String country);

    /** The player's session services, whose events tell of the active challenge. */

    /** The messages the mobile core socket brings (a claimable bonus among them). */

    /** Resolves a text through the app's texts, as the localizer's resolve does. */
    public StringResolver getResourceResolver() {
        // getLocalizer is evaluated when this method runs, and the returned resolver keeps that
        // localizer.
        return getLocalizer()::resolve;
    }

    /** Sends challenge events over the mobile core socket (SignalR), batched. */

    /** The backend the quests' campaigns come from, as each component gets its own client. */
    public void showVideoReward() {
        getStateRouter().showVideoWatched();
    }

    /**
     * A state's builder from the first component whose view builds it; null when none does.
     */
    public ViewBuilderFactory getViewBuilders() {
        // Components are visited in the HashMap's iteration order, so when several views could
        // build a state, that order decides which builder is returned.
        return new ViewBuilderFactory() {
            @Override
            public ViewBuilderAttacher createViewBuilder(ViewState viewState, int dialogId) {
                for (BaseScreenController component : getComponents().values()) {
                    if (component.getView() instanceof ViewBuilderFactory) {
                        ViewBuilderAttacher builder = ((ViewBuilderFactory) component.getView()).createViewBuilder(viewState, dialogId);
                        if (builder != null) {
                            return builder;
                        }
                    }
                }
                return null;
            }
        };
    }

    public StateRegistry stateRegistry;

    /** The view states registered by the lists, and whether the screens must refresh. */
    public StateRegistry getStateRegistry() {
        if (this.stateRegistry == null) {
            this.stateRegistry = new StateRegistry();
        }
        return this.stateRegistry;
    }

    /** Reports a failure with its detail; the cause, if any, is logged with it. */
    public void report(String text, String description, Throwable cause) {
        // The cause is logged as "text: description (cause)" only when present; reportError runs
        // in both cases.
        if (cause != null) {
            Logger.error(text + ": " + description + " (" + cause + ")");
        }
        reportError(text, description);
    }

    /**
     * The game object for a screen that is the game's state callback (the settings screen): the
     * HTML5 game with an EM API handler that reports to that screen. It opens no chat.
     */
    public AbstractSlotGame createRequest(GameStateCallback callback, GameContext view, final GameLaunchData data) {
        EmApiHandler handler = new EmApiHandler(getScheduler(), callback, view) {
            @Override
            public String getName() {
                // The handler's name is the game config's name, or null when the launch data or
                // its config is missing.
                return data != null && data.getGameConfig() != null ? data.getGameConfig().getName() : null;
            }

            @Override
            public void openChat(String roomId) {
            }
        };
        return new com.rennonex.app.game.html5.AndroidHTML5GameInterface(this::getActivity, getScheduler(), null, view, data, handler);
    }

    /**
     * The on-screen bounds of the shown view that carries a widget id as its tag (TimedBonusWidget
     * flies its coins to the user bar's balance); null when no such view is shown. A given Bounds
     * is filled, else a new one made.
     */
    public IndexedMapper getBoundsProvider() {
        return new IndexedMapper() {
            @Override
            public Bounds mapAt(int id, Bounds bounds) {
                android.app.Activity activity = getActivity();
                android.view.View view = activity != null ? activity.getWindow().getDecorView().findViewWithTag(Integer.valueOf(id)) : null;
                if (view == null) {
                    return null;
                }
                // getLocationOnScreen fills x, then y. For example, a 100x40 view at (20, 300)
                // gets left 20, top 300, right 120 and bottom 340.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (bounds == null) {
                    return new Bounds(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                }
                bounds.left = location[0];
                bounds.top = location[1];
                bounds.right = location[0] + view.getWidth();
                bounds.bottom = location[1] + view.getHeight();
                bounds.height = bounds.top + bounds.bottom;
                return bounds;
            }
        };
    }

    /**
     * The purchases' third party beside the store and the billing flow (the shop's dependencies'
     * second): it is handed the answers the billing flow gets for a purchase.
     */
    public abstract ResponseHandler getDataSource();

    /**
     * The presenter of the root state: the one at the bottom of the state stack, or the current
     * state while nothing is stacked under it (null before the first state).
     */
    public StateManager<?> getRootPresenter() {
        // Reads the stack and the current state under the state machine's lock so both reflect the
        // same moment.
        synchronized (this.stateMachine.getLock()) {
            ViewState root = this.stateMachine.stateStack.isEmpty() ? this.stateMachine.getCurrentState() : this.stateMachine.stateStack.get(0);
            return root == null ? null : root.getStateManager();
        }
    }

    /** The game list's games with whether each is open in a game state. */
    public GameReadyRegistry getGameRegistry() {
        // A new registry over the game collection and the state machine is built per call.
        return new GameReadyRegistry(getGameCollection(), getStateMachine());
    }
}
