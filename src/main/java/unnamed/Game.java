package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

import com.ixledor.gta.AndroidApplication;
import com.ixledor.gta.app.models.ApiConfigModel;
import com.rennonex.app.core.network.AndroidUrlRequester;

import java.io.File;

import resources.R;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Vector;

/**
 * The app context on Android, which the application (its host) creates through the engine: the
 * platform services on Android's, the models from the config files, and the activity the app
 * shows, which the application's activity tracker hands on.
 */
public class Game extends GameController implements ActivityChangeListener {
    public final Host host;
    public final Context context;
    public final AndroidApplication.ActivityTracker tracker;
    public final ActivityHolder activityHolder = new ActivityHolder();
    public final BackPressHandler selectionStack = new BackPressHandler(resources.R.string.press_back_again);
    public final DeviceOrientationHandler orientationHandler;
    public Transport defaultSocket;
    public HttpClient httpClient;
    public SizeProvider preferenceStore;
    public ClientKeys clientKeys;
    public UserPropertyTracker tracker2;
    public GameInfo sessionInfo;
    public VideoAdProvider videoAds;
    public ViewFactoryRegistry viewFactories;
    public DelegatingViewFactory<ActivityProvider> viewFactory;
    public final ConsentManager consentManager = AppContext.createNoOpConsent();
    public final PermissionProvider permissionProvider = AppContext.createAuthorizedPermissions();

    public Game(Host host, AndroidApplication.ActivityTracker tracker, Vector<String> paths) {
        this.host = host;
        this.context = (Context) host;
        this.tracker = tracker;
        this.orientationHandler = new DeviceOrientationHandler() {
            @Override
            public DeviceOrientation getOrientation() {
                return orientation;
            }

            @Override
            public void setOrientation(DeviceOrientation aOrientation) {
                onOrientationChanged(aOrientation);
            }
        };
        // The downloader's files (the games' folders and zips) are in the storage folder.
        this.logger = new GameDownloadManagerImpl(context, activityHolder, null, fileStore(StorageUtils.getStorageDirectory()));
        this.analyticsBus = new CommaDecimalFormat();
        initModels(paths);
        // The bonus reminders (settings and reminder popups schedule them) go through WorkManager.
        localPushManager = new LocalNotificationScheduler(context);
        localPushManager.setup(this);
        // The push SDK starts with the game, from the api config's key and server and the app's
        // Firebase sender id (without one the SDK asks FCM for no device token). MainActivity is
        // already created, so it builds the connector for it; later activities build it themselves.
        ApiConfigModel.XtremePushConfig push = getConfigModel().getXtremePushConfig();
        if (push != null) {
            PushConnector.Builder pushBuilder = new PushConnector.Builder(push.key, context.getString(R.string.gcm_defaultSenderId));
            pushBuilder.serverUrl = push.server_url;
            pushBuilder.registerApp((Application) context);
            pushBuilder.build(tracker.getActivity());
        }
    }

    /**
     * The activity the app shows; the widgets, their drawable cache and the back-press handler
     * follow it.
     */
    public class ActivityHolder implements ActivityProvider {
        public WeakReference<Activity> activity = new WeakReference<>(null);

        public void setActivity(Activity activity) {
            this.activity = new WeakReference<>(activity);
            AndroidWidgetFactory.setActivity(activity);
            ThemeDrawableCache.init(activity);
            selectionStack.setActivity(activity);
        }

        @Override
        public Activity getActivity() {
            return activity.get();
        }
    }

    public ActivityHolder getActivityHolder() {
        return activityHolder;
    }

    @Override
    public void onActivityChanged(Activity activity) {
        activityHolder.setActivity(activity);
        // The store, review and app launches (rate us, promo redirects) run on the activity shown.
        soundCallbacks = new ReviewLauncher(activity);
    }

    /**
     * Asks each component's view factory in turn for a state's views.
     */
    @Override
    public ComponentView<?> getViewFactory() {
        if (viewFactory == null) {
            viewFactory = new DelegatingViewFactory<>(this, activityHolder, new ViewFactory(this, activityHolder));
        }
        return viewFactory;
    }

    @Override
    public SelectableItems getSelectionStack() {
        return selectionStack;
    }

    /**
     * Texts from the app's string resources by key (the key itself when there is none, with each
     * "{name}" filled from params), files from its assets.
     */
    @Override
    public AppResources getResources() {
        return new AppResources() {
            @Override
            public String localize(String key) {
                // A key not in the string table may name an asset (a glyph table such as
                // fontspec_orange.json): its text; else the key itself.
                String text = ResourceStrings.getStringByName(context, key);
                if (text == null) {
                    text = load(key);
                }
                return text != null ? text : key;
            }

            @Override
            public String localize(String key, Map<String, ?> params) {
                String text = localize(key);
                // StateVIPAdvantages formats a text with no parameters as null.
                for (Map.Entry<String, ?> e : params != null ? params.entrySet() : java.util.Collections.<Map.Entry<String, ?>>emptySet()) {
                    // Placeholders are {key}, or [key] as TemplateFormatter and the presenters that replace their own write them.
                    text = text.replace("{" + e.getKey() + "}", String.valueOf(e.getValue())).replace("[" + e.getKey() + "]", String.valueOf(e.getValue()));
                }
                return text;
            }

            @Override
            public String load(String path) {
                return AssetUtils.readAsset(path);
            }
        };
    }

    /**
     * Models keep their persistent values between runs in the app's preferences.
     */
    @Override
    public PlatformServices getPlatformServices() {
        return new PlatformServices() {
            @Override
            public ConfigSource getConfigSource() {
                return new WeakContextDelegateHolder(context).provide();
            }
        };
    }

    @Override
    public ConsentCallback getHandlerFactory() {
        if (handlerFactory == null) {
            handlerFactory = new UserConsentForm(activityHolder);
        }
        return handlerFactory;
    }

    @Override
    public ProductCatalog getProductCatalog() {
        return new ProductCatalog() {
        };
    }

    @Override
    public ClientKeys getClientKeys() {
        if (clientKeys == null) {
            clientKeys = new ClientKeys();
        }
        return clientKeys;
    }

    @Override
    public EventLogger getBillingClient() {
        return getImageLoader();
    }

    @Override
    public PlayerSession getPlayerSession2() {
        return new PlayerSession() {
            @Override
            public void setToken(String token) {
                getUserModel().setAutoLoginToken(token);
            }
        };
    }

    @Override
    public GameCollection getGameCollection() {
        return ((GameHost) getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
    }

    @Override
    public FileDownloader getFileDownloader() {
        return new AppFileDownloader(context.getFilesDir());
    }

    /**
     * Files under the app's files folder.
     */
    @Override
    public SizeProvider getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = fileStore(context.getFilesDir());
        }
        return preferenceStore;
    }

    /**
     * Files under the root folder.
     */
    public static SizeProvider fileStore(final File root) {
        return new SizeProvider() {
            public File file(String name) {
                return new File(root, AssetUtils.strip(name));
            }

            @Override
            public long getSize(String name) {
                return file(name).length();
            }

            @Override
            public boolean fileExists(String name) {
                return file(name).exists();
            }

            @Override
            public boolean deleteFile(String name) {
                return file(name).delete();
            }

            @Override
            public String read(String name) {
                return readText(name);
            }

            @Override
            public String readText(String name) {
                File f = file(name);
                if (!f.exists()) {
                    return null;
                }
                try (FileInputStream in = new FileInputStream(f)) {
                    byte[] data = new byte[(int) f.length()];
                    int n = 0;
                    while (n < data.length) {
                        int r = in.read(data, n, data.length - n);
                        if (r < 0) {
                            break;
                        }
                        n += r;
                    }
                    return new String(data, 0, n, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public void writeText(String name, String text) {
                File f = file(name);
                f.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Logger.error("writeText " + name + ": " + e);
                }
            }

            @Override
            public String[] listFiles(String folder) {
                String[] names = file(folder).list();
                return names != null ? names : new String[0];
            }
        };
    }

    /**
     * Images by URL: loaded into the image loader's disk cache, then shown.
     */
    @Override
    public EventLogger getImageLoader() {
        return new ImageCacheTask();
    }

    @Override
    public AppSwitches getAppSwitches() {
        return switches;
    }

    @Override
    public RequestSettings getRequestSettings() {
        return null;
    }

    @Override
    public ConsentManager getConsentManager() {
        return consentManager;
    }

    @Override
    public EventStore getEventStore() {
        return new EventStore() {
        };
    }

    @Override
    public RewardProvider getRewardProvider() {
        return new RewardProvider() {
        };
    }

    /**
     * Whether the app is shown: its only callers, the startup steps, go on (and report errors) only
     * then, and the sequence logs in at its tenth step, so a login can't be what they wait for.
     */
    @Override
    public boolean isLoggedIn() {
        return activityHolder.getActivity() != null;
    }

    @Override
    public Scheduler getTimerService() {
        return threadScheduler;
    }

    @Override
    public UserPropertyTracker getOrientation() {
        if (tracker2 == null) {
            tracker2 = new UserPropertyTracker(this);
        }
        return tracker2;
    }

    @Override
    public DeviceOrientationHandler getRemoteConfig() {
        return orientationHandler;
    }

    @Override
    public DeviceOrientationHandler getOrientationHandler() {
        return orientationHandler;
    }

    @Override
    public GameLoader getGameLoader() {
        if (gameLoader == null) {
            BillingManager billing = new BillingManager(new BillingHost() {
            });
            // A bought item is verified by the backend for the shop's purchase under way.
            billing.purchaseRecorder = new PlayStoreVerifier(getGameClient(), getShop().getShopModels().getProfileState());
            gameLoader = new StoreGameLoader(billing, this::getActivity);
        }
        return gameLoader;
    }

    private GameLoader gameLoader;

    @Override
    public NotificationCenter getNotificationCenter() {
        return new NotificationCenter() {
            @Override
            public void openFacebookPage(String pageName, String pageId) {
                new FacebookLinkOpener(getActivity()).openFacebookPage(pageName, pageId);
            }
        };
    }

    @Override
    public HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new AndroidUrlRequester(false, RequestSettings.TIMEOUT_MS, true, null);
        }
        return httpClient;
    }

    @Override
    public ServerAddress getServerAddress() {
        return null;
    }

    /**
     * The view factories of the components, by component key, on the activity the app shows.
     */
    @Override
    public ItemMapProvider getPlatformInfoProvider() {
        if (viewFactories == null) {
            viewFactories = new ViewFactoryRegistry(this, activityHolder);
        }
        return viewFactories;
    }

    @Override
    public void reportError(String text, String description) {
        Logger.error(text + ": " + description);
    }

    /**
     * This device's screen and locale, and the app's package version.
     */
    @Override
    public GameInfo getSessionInfo() {
        if (sessionInfo == null) {
            sessionInfo = new GameInfo() {
                public DisplayMetrics metrics() {
                    return context.getResources().getDisplayMetrics();
                }

                @Override
                public Platform getLayout() {
                    return Platform.android;
                }

                @Override
                public String getTheme() {
                    return "default";
                }

                @Override
                public String getDeviceName() {
                    return android.os.Build.MODEL;
                }

                @Override
                public DeviceType getDeviceClass() {
                    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? DeviceType.TABLET : DeviceType.PHONE;
                }

                @Override
                public int getDensity() {
                    return Math.round(metrics().density);
                }

                @Override
                public String getLanguage() {
                    return AssetUtils.language;
                }

                @Override
                public String getRegion() {
                    return context.getResources().getConfiguration().getLocales().get(0).getCountry();
                }

                @Override
                public int getWidth() {
                    return metrics().widthPixels;
                }

                @Override
                public int getHeight() {
                    return metrics().heightPixels;
                }

                @Override
                public ScreenFormat getScreenFormat() {
                    float ratio = (float) Math.max(getWidth(), getHeight()) / Math.max(1, Math.min(getWidth(), getHeight()));
                    return ratio >= 2f ? ScreenFormat.ULTRAWIDESCREEN : ratio >= 1.7f ? ScreenFormat.WIDESCREEN : ScreenFormat.STANDARD;
                }

                @Override
                public AppStore getPlatform() {
                    return AppStore.googlePlay;
                }

                @Override
                public String getProductId() {
                    return context.getPackageName();
                }

                @Override
                public String getVersion() {
                    try {
                        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public String getLanguageCode() {
                    return AssetUtils.language;
                }

                /** The device has no alias of its own: the login sends its model name. */
                @Override
                public String getDeviceAlias() {
                    return android.os.Build.MODEL != null ? android.os.Build.MODEL : "";
                }

                @Override
                public String getName() {
                    return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
                }

                @Override
                public String getVariant() {
                    return getPlatform().name();
                }

                @Override
                public String getBuildNumber() {
                    try {
                        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public NetworkEnvironment getEnvironment() {
                    return Game.this.getEnvironment();
                }
            };
            // The device info is ready from here on: the performance tier that the lobby's
            // animations read (getCachedTier) is worked out once from it.
            DeviceTierDetector.detectTier(sessionInfo);
        }
        return sessionInfo;
    }

    @Override
    public ViewHandle createView(ViewSpec spec, ViewController controller, ViewTheme theme) {
        return new ViewHandle() {
        };
    }

    @Override
    public ShareService getShareService() {
        return new ShareService() {
        };
    }

    @Override
    public Transport getDefaultSocket() {
        // The mobilecore socket's transport: SignalR, of the connection type the settings name.
        if (defaultSocket == null) {
            defaultSocket = new SignalRConnection(false, getAppSettings().getMobileCoreSignalrConnectionType(), 5, -1, 1);
        }
        return defaultSocket;
    }

    @Override
    public SoundPlayer getSoundPlayer() {
        // Plays nothing: the game-audio players (the HTML5 games' own) are not in the build.
        return new SoundPlayer() {
            public void load(int sound) {}
            public void play(int sound, double volume, double panning) {}
            public void play(Sound sound, Runnable onComplete, double volume, double pitch, int callbackHandle, double fadeInTime) {}
            public void playPositioned(Sound sound, double volume, double pitch, double position, int callbackHandle, double fadeInTime) {}
            public void stop() {}
            public void stop(Sound sound, int fadeTime) {}
            public void setVolume(Sound sound, int volume) {}
            public void release() {}
            public void setMuted(boolean muted) {}
            public void postDelayedOnMain(Task task, int delayMillis) {}
        };
    }

    @Override
    public MusicPlayer getMusicPlayer() {
        return new MusicPlayer() {
        };
    }

    @Override
    public Transport getFallbackSocket() {
        // The nrgs socket's transport: a plain websocket.
        return new WebSocketTransport();
    }

    /**
     * Android's widgets, styled by the theme in the app's models.
     */
    @Override
    public WidgetFactory getDisplayManager() {
        if (displayManager == null) {
            AppStateRouter router = (AppStateRouter) getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
            displayManager = new AndroidWidgetFactory(router.getModelsProvider().getBonusModel(), getResources(), getModelFactory());
        }
        return displayManager;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return DeviceInfo.createInstance(false, new SystemInfoProvider(context), false);
    }

    @Override
    public ClipboardService getClipboardService() {
        return new ClipboardService() {
        };
    }

    @Override
    public VibrationService getVibrationService() {
        return new VibrationService() {
        };
    }

    @Override
    public AdService getAdService() {
        return new AdService() {
        };
    }

    @Override
    public ReviewService getReviewService() {
        return new ReviewService() {
        };
    }

    @Override
    public DisplayState getDisplayState() {
        return new DisplayState() {
            @Override
            public boolean isHd() {
                return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
            }

            @Override
            public boolean isWebp() {
                return true;
            }
        };
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return new AnalyticsTracker() {
            /** The help centre: the support SDK's FAQ search screen. */
            @Override
            public void openHelpCenter() {
                SupportSdk.startSearchActivity(getPlatformContext());
            }
        };
    }

    @Override
    public UpdateSource getUpdateSource() {
        return new UpdateSource() {
        };
    }

    @Override
    public PermissionProvider getPermissionProvider() {
        return permissionProvider;
    }

    @Override
    public VideoAdProvider getVideoAds() {
        if (videoAds == null) {
            videoAds = new FyberRewardedAdapter(getConfigModel().getFyberConfig(getEnvironment()), this, activityHolder);
        }
        return videoAds;
    }

    public SystemLauncher systemLauncher;
    public AudioManager audioManager;

    @Override
    public Activity getActivity() {
        return activityHolder.getActivity();
    }

    @Override
    public Context getPlatformContext() {
        return context;
    }

    @Override
    public PaymentMethod getBalanceProvider() {
        return PaymentMethod.ANDROIDPLAYSTORE;
    }

    @Override
    public SystemLauncher getSystemLauncher() {
        if (systemLauncher == null) {
            systemLauncher = new SystemLauncher(activityHolder, context.getPackageName());
        }
        return systemLauncher;
    }

    /**
     * The status bar's height over the content and the navigation bar's below it, on the activity
     * the app shows; none without one.
     */
    @Override
    public BottomBarMetrics getBottomBarMetrics() {
        Activity activity = getActivity();
        WindowInsets insets = activity != null ? activity.getWindow().getDecorView().getRootWindowInsets() : null;
        if (insets == null) {
            return new BottomBarMetrics(0, 0);
        }
        return new BottomBarMetrics(insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetBottom());
    }

    /**
     * The lobby's sound layers. This build has no audio engine (the layers' sounds are BASS's):
     * layers are kept with their volume and play nothing.
     */
    @Override
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new AudioManager() {
                public final Map<Integer, Double> volumes = new java.util.HashMap<>();

                @Override
                public void createLayer(int layerId) {
                    volumes.put(layerId, 1.0);
                }

                @Override
                public void setLayerVolume(int layerId, double volume, double fadeSeconds, boolean loop) {
                    if (volumes.containsKey(layerId)) {
                        volumes.put(layerId, volume);
                    }
                }

                @Override
                public void removeLayer(int layerId) {
                    volumes.remove(layerId);
                }
            };
        }
        return audioManager;
    }

    @Override
    public void setLocale(String language, String country) {
        java.util.Locale locale = new java.util.Locale(language, country);
        java.util.Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        AssetUtils.language = language;
    }

    public EffectPlayer effectPlayer;

    /**
     * The cutouts' and system bars' reach into each edge, on the activity the app shows; none
     * without one.
     */
    @Override
    public SafeAreaInsets getSafeArea() {
        Activity activity = getActivity();
        WindowInsets insets = activity != null ? activity.getWindow().getDecorView().getRootWindowInsets() : null;
        if (insets == null) {
            return new SafeAreaInsets(0, 0, 0, 0);
        }
        android.graphics.Insets safe = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        return new SafeAreaInsets(safe.left, safe.top, safe.right, safe.bottom);
    }

    /**
     * The sound effects. This build has no audio engine (the effects are BASS's): effects are
     * noted as loaded and play nothing.
     */
    @Override
    public EffectPlayer getEffectPlayer() {
        if (effectPlayer == null) {
            effectPlayer = new EffectPlayer() {
                public final java.util.Set<Integer> loaded = new java.util.HashSet<>();

                @Override
                public void load(int soundId) {
                    loaded.add(soundId);
                }

                @Override
                public void play(int soundId, double volume, double balance) {
                }
            };
        }
        return effectPlayer;
    }

    /** The app's switches by key, kept in the app's preferences over relaunches: set(key, true, ...) turns one on, put keeps a value under it. */
    public final AppSwitches switches = new AppSwitches() {
        @Override
        public void put(String key, String value) {
            Prefs.putStringPreference(key, value);
        }

        @Override
        public void set(String key, boolean truth, boolean synchronize) {
            if (truth) Prefs.putBooleanPreference(key, true);
            else Prefs.removePreference(key);
        }

        @Override
        public boolean contains(String key) {
            return Prefs.hasPreference(key);
        }
    };

    /** The purchases' answers: the platform's billing has no server side of its own here. */
    @Override
    public ResponseHandler getDataSource() {
        return new ResponseHandler() {
            @Override
            public void onResponse(ServerResponse response) {
            }
        };
    }
}
