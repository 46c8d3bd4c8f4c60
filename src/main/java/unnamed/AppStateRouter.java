/*
 * Routes the app between its screens and popups through the inherited state machine, and builds
 * each screen state on demand. Each show method checks feature switches, what is currently on top,
 * or the input it gets. It then either pushes a state (the one below stays in the stack) or
 * replaces the current one, and some send a tracking event first. createState maps each StateType
 * id to a new state object and hands it this router and the component and model fields. So
 * initComponents, initModels and initialize must run before states are created or routed to.
 * Nested classes hold the int ids that identify states, popup sizes, ui elements and tasks.
 */
package unnamed;

import com.ixledor.gta.app.models.AppModelsProvider;
import com.ixledor.gta.app.states.StateBoosterActivated;
import com.ixledor.gta.app.states.StateBoosterExpired;
import com.ixledor.gta.app.states.StateCampaignEventOverview;
import com.ixledor.gta.app.states.StateCampaignEventPopup;
import com.ixledor.gta.app.states.StateChallengesComplete;
import com.ixledor.gta.app.states.StateChallengesInformation;
import com.ixledor.gta.app.states.StateCheats;
import com.ixledor.gta.app.states.StateConsentReminder;
import com.ixledor.gta.app.states.StateDailyBonus;
import com.ixledor.gta.app.states.StateDailyBonusConfirmation;
import com.ixledor.gta.app.states.StateDeleteConfirm;
import com.ixledor.gta.app.states.StateDeleteInfo;
import com.ixledor.gta.app.states.StateFreeSpinsFinished;
import com.ixledor.gta.app.states.StateFreeSpinsUserConfirmation;
import com.ixledor.gta.app.states.StateGenericBonus;
import com.ixledor.gta.app.states.StateGenericReward;
import com.ixledor.gta.app.states.StateGenericWebviewPopup;
import com.ixledor.gta.app.states.StateHighrollerBalanceWarning;
import com.ixledor.gta.app.states.StateIconDownloadConfirmation;
import com.ixledor.gta.app.states.StateLevelUpBonus;
import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StateNewsletterReminder;
import com.ixledor.gta.app.states.StateNextLevelInfo;
import com.ixledor.gta.app.states.StateNotificationReminder;
import com.ixledor.gta.app.states.StateOrientationTest;
import com.ixledor.gta.app.states.StateOutOfCredits;
import com.ixledor.gta.app.states.StatePolicyUpdate;
import com.ixledor.gta.app.states.StatePrepareLobby;
import com.ixledor.gta.app.states.StateRacesInformation;
import com.ixledor.gta.app.states.StateRacesRules;
import com.ixledor.gta.app.states.StateRacesScore;
import com.ixledor.gta.app.states.StateRateApp;
import com.ixledor.gta.app.states.StateSettings;
import com.ixledor.gta.app.states.StateStampInfo;
import com.ixledor.gta.app.states.StateTheEndGuest;
import com.ixledor.gta.app.states.StateTrackingConsent;
import com.ixledor.gta.app.states.StateUpdateApp;
import com.ixledor.gta.app.states.StateUpdateUserAfterUserSwitch;
import com.ixledor.gta.app.states.StateUpgradeAccountReminder;
import com.ixledor.gta.app.states.StateVIPAdvantages;
import com.ixledor.gta.app.states.StateVIPLevelDown;
import com.ixledor.gta.app.states.StateVIPLevelUp;
import com.ixledor.gta.app.states.StateValuePicker;
import com.ixledor.gta.app.states.StateVideoAd;
import com.ixledor.gta.app.states.StateVideoLimitWarning;
import com.ixledor.gta.app.states.StateVideoWatched;
import com.ixledor.gta.app.states.StateWelcomeBonus;
import com.ixledor.gta.app.states.StateWhatsNew;
import com.ixledor.gta.app.states.StateWidgetTest;
import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.usecases.SocialBackendUseCases;
import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateGameSearch;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A component whose createState override turns a StateType id into a state object, and whose show
 * methods decide which id goes onto the state machine and how; most state-changing methods here go
 * through getStateMachine.
 */
public class AppStateRouter extends ComponentBase<AppContext> implements Component {

    /**
     * Drawn from IdGenerator once, when the class initializes, and handed out by getComponentKey;
     * other code (as getTimeBonus does for MenuComponent) finds components in the registry by such
     * a key.
     */
    public static final int COMPONENT_KEY = IdGenerator.nextId();
    public static final String GAMING_PLATFORM = "gametwist";
    private static final String BUSY_TASK = "ConsentBusyTask";
    /**
     * In this class the component fields from here down are assigned by initComponents, except
     * sessionModel, lobbyController, campaignController, modelsProvider, eventConfig and
     * dailyBonusOffer; each is null until its setter runs.
     */
    public GameComponent eventBus;
    public NotificationCenter spinService;
    public QuestComponent campaignService;
    public NrgsUserFunComponent navigationHelper;
    /**
     * Set by initModels; sendUserProfile, showPolicyUpdateWithOptions, refreshCredits and
     * createLobbyController read it, so they need initModels first.
     */
    public UserModel sessionModel;
    public NrgsUserCoreComponent lobbyConfig;
    /**
     * Created lazily by createLobbyController and set back to null by releaseLobbyController, so
     * it can be null between those calls.
     */
    public StartupSequence lobbyController;
    public TimedBonusModel campaignController;
    public GameHost gameRepository;
    public AppSwitches sessionPolicy;
    public MenuComponent screenTracker;
    public GameInfo userConfig;
    /**
     * Created in initialize; every getter that returns it gives null before that.
     */
    public AppModelsProvider modelsProvider;
    public CoinShopComponent shopManager;
    public DependencyProvider appSettings;
    public ClaimableBonusModel eventConfig;
    public DailyBonusOffer dailyBonusOffer;
    public AnalyticsTracker analyticsTracker;
    public UserPropertyTracker messenger;
    public PlayerSession cheatsConfig;

    /**
     * Only passes the context to the base; every other field stays null until the init methods
     * fill it.
     */
    public AppStateRouter(final AppContext context) {
        super(context);

    }

    /**
     * getAppContext, getGameContext and getContext all return the same context object given to the
     * constructor.
     */
    public AppContext getAppContext() {
        return this.context;
    }

    public AppContext getGameContext() {
        return this.context;
    }

    public AppContext getContext() {
        return this.context;
    }

    public BalanceFormatter getBalanceFormatter() {
        // The balance formatter is whatever the context returns as its stats collector.
        return context.getStatsCollector();
    }

    /** The app's texts (the context's localizer). */
    public Localizer getStringTable() {
        return context.getLocalizer();
    }

    public StateMachine getStateManager() {
        // The same machine getStateMachine and getFlow give, under another name.
        return getStateMachine();
    }

    /** The app's models, under the names the states use. */
    public AppModelsProvider getModels() {
        return this.modelsProvider;
    }

    /**
     * getModel and the getters after it down to getUserSettings return the same modelsProvider as
     * getModels, so each is null until initialize runs.
     */
    public AppModelsProvider getModel() {
        return this.modelsProvider;
    }

    public AppModelsProvider getServices() {
        return this.modelsProvider;
    }

    public AppModelsProvider services() {
        return this.modelsProvider;
    }

    public AppModelsProvider getGameData() {
        return this.modelsProvider;
    }

    public AppModelsProvider getState() {
        return this.modelsProvider;
    }

    public AppModelsProvider getNotifications() {
        return this.modelsProvider;
    }

    public AppModelsProvider getNotificationHub() {
        return this.modelsProvider;
    }

    public AppModelsProvider getGameModels() {
        return this.modelsProvider;
    }

    public AppModelsProvider getData() {
        return this.modelsProvider;
    }

    public AppModelsProvider getStores() {
        return this.modelsProvider;
    }

    public AppModelsProvider getUserSettings() {
        return this.modelsProvider;
    }

    /**
     * The same sessionModel as getSessionModel, getUserModel and the other session aliases further
     * down.
     */
    public UserModel getUser() {
        return this.sessionModel;
    }


    /**
     * getShopComponent and getShopManager return the same shopManager set by initComponents.
     */
    public CoinShopComponent getShopComponent() {
        return this.shopManager;
    }











    public CoinShopComponent getShopManager() {
        return this.shopManager;
    }

    /**
     * Null until createLobbyController runs and again after releaseLobbyController.
     */
    public StartupSequence getLobbyController() {
        return this.lobbyController;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return this.analyticsTracker;
    }

    public TimedBonusModel getCampaignController() {
        return this.campaignController;
    }

    public UserPropertyTracker getMessenger() {
        return this.messenger;
    }

    public UserModel getSessionModel() {
        return this.sessionModel;
    }

//region ACTION CATEGORY CREATION
    /**
     * Create the action category if necessary. Setup the listener.
     */
    public void createLobbyController(StartupSequence.Listener listener) {
        // Builds a controller only when none exists, so a second call keeps the first controller
        // and drops the new listener. The PREPARE_LOBBY state is looked up in the stack and cast.
        // getModelsProvider(), sessionModel and the component fields are passed as they are at
        // this moment, so initialize, initModels and initComponents must have run.
        if (lobbyController == null)
            lobbyController = new StartupSequence(context, this, (StatePrepareLobby) getStateMachine().findStateInStack(StateType.PREPARE_LOBBY),
                    getModelsProvider(), sessionModel, lobbyConfig, navigationHelper, screenTracker, userConfig, listener, appSettings, shopManager, campaignService, gameRepository);

    }//endregion

    /**
     * Returns the integer before the first dot, or 0 when the input is null or that part does not
     * parse. For example "5.3.1" gives 5, "12" gives 12, ".5" gives 0 (empty prefix) and "beta"
     * gives 0.
     */
    public int parseLeadingInt(String value) {
        if (value == null)
            return 0;
        // Only the part before the first dot is parsed
        if (value.contains(".")) {
            // indexOf finds the first dot, so any later dots and digits are ignored.
            int separatorIndex = value.indexOf(".");
            String intPart = value.substring(0, separatorIndex);
            try {
                return Integer.parseInt(intPart);
            } catch (Exception nfe) {
                return 0;
            }
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Release action category.
     */
    public void releaseLobbyController() {
        // The field is cleared even when no controller existed, so the next createLobbyController
        // always builds a fresh one with its new listener.
        if (lobbyController != null)
            lobbyController.release();
        lobbyController = null;
    }

    //region INITIALIZATION

    /**
     * Initialize references to components.
     */
    public void initComponents(
            final GameHost gameRepository,
            final GameComponent eventBus,
            final NrgsUserCoreComponent lobbyConfig,
            final NrgsUserFunComponent navigationHelper,
            final QuestComponent notificationCenter,
            final MenuComponent screenTracker,
            final CoinShopComponent shopManager,
            AnalyticsTracker analyticsTracker,
            final NotificationCenter spinService,
            final AppSwitches sessionPolicy,
            final GameInfo userConfig,
            final DependencyProvider appSettings,
            final UserPropertyTracker messenger,
            final PlayerSession cheatsConfig) {

        // Only stores references and calls nothing on them. The QuestComponent parameter named
        // notificationCenter lands in campaignService, which the lobby and campaign states receive
        // from createState.
        this.lobbyConfig = lobbyConfig;
        this.gameRepository = gameRepository;
        this.eventBus = eventBus;
        this.campaignService = notificationCenter;
        this.screenTracker = screenTracker;
        this.shopManager = shopManager;
        this.navigationHelper = navigationHelper;
        this.analyticsTracker = analyticsTracker;
        this.spinService = spinService;
        this.sessionPolicy = sessionPolicy;
        this.userConfig = userConfig;
        this.appSettings = appSettings;
        this.messenger = messenger;
        this.cheatsConfig = cheatsConfig;
    }

    /**
     * Initialize model references.
     */
    public void initModels(
            final UserModel userModel,
            final TimedBonusModel campaignController,
            final DailyBonusOffer dailyBonusOffer,
            final ClaimableBonusModel eventConfig) {

        // Only stores the four model references; sessionModel is the user model passed as
        // userModel.
        this.sessionModel = userModel;
        this.campaignController = campaignController;
        this.dailyBonusOffer = dailyBonusOffer;
        this.eventConfig = eventConfig;
    }

    /**
     * Shows the expired popup for a booster, placed according to what is on top now.
     */
    public void showBoosterExpired(final Booster.BoosterType booster) {
        // Does nothing when no state is current or when the expired popup is already on top.
        final ViewState currentState = getStateMachine().getCurrentState();
        if (currentState != null) {
            if (currentState.getStateId() != StateType.BOOSTER_EXPIRED) {
                // If the activated popup for the same booster is on top, the expired popup is
                // pushed above it. If it is for another booster, or any other state is on top,
                // that state is replaced. For example, the activated popup for booster A on top
                // plus expiry of A pushes; expiry of B replaces.
                final boolean boosterActivatedIsCurrent = getStateMachine().getCurrentState().getStateId() == StateType.BOOSTER_ACTIVATED;
                if (boosterActivatedIsCurrent) {
                    if (((StateBoosterActivated) getStateMachine().getCurrentState()).getBooster() == booster) {
                        getStateMachine().push(StateType.BOOSTER_EXPIRED, booster);
                    } else {
                        getStateMachine().replaceState(StateType.BOOSTER_EXPIRED, booster);
                    }
                } else {
                    getStateMachine().replaceState(StateType.BOOSTER_EXPIRED, booster);
                }
            }
        }
    }

    public void showCampaignEventOverview() {
        getStateMachine().replaceState(StateType.CAMPAIGN_EVENT_OVERVIEW, null);
    }

    /**
     * A null entry, or one whose isQuestFilter is false, is ignored; otherwise the entry is passed
     * to the pushed popup as its parameter.
     */
    public void showCampaignEventPopup(final LobbyEntry entry) {
        if (entry != null && entry.isQuestFilter()) {
            getStateMachine().push(StateType.CAMPAIGN_EVENT_POPUP, entry);
        }
    }

    public void showChallengesComplete() {
        // Does nothing with no current state or when CHALLENGES_COMPLETE is already on top, so
        // repeated calls do not stack or rebuild it.
        final ViewState currentState = getStateMachine().getCurrentState();
        if (currentState != null) {
            if (currentState.getStateId() != StateType.CHALLENGES_COMPLETE) {
                getStateMachine().replaceState(StateType.CHALLENGES_COMPLETE, null);
            }
        }
    }

    public void showChallengesInformation() {
        // Only the feature state ON opens the screen, and the click is tracked before the switch;
        // any other feature state shows the not-available popup and tracks nothing.
        if (context.getAppSettings().getChallengesSupported() == AppConfig.FeatureState.ON) {
            getMessenger().notifyListeners(TrackingEvent.Events.challengeClick());
            getStateMachine().replaceState(StateType.CHALLENGES_INFORMATION, null);
        } else {
            PopupUtils.showNotAvailable(context.getLocalizer());
        }
    }

    public void showCoinShop() {
        shopManager.openShop(CoinShopComponent.ShopEntry.COINSHOP, false);
    }

    public void showConsentReminder() {
        getStateMachine().replaceState(StateType.CONSENT_REMINDER, null);
    }

    public void showPrivacyPolicy() {
        // The screen view is tracked at once, while the popup only appears after the text loads
        // asynchronously in showTextKeyPopup, and never if that load fails.
        getMessenger().notifyListeners(TrackingEvent.Events.screenViewed("Data Privacy Policy"));
        showTextKeyPopup("loc_gdpr_dpp", "general.privacyPolicy.text");
    }

    public void showDailyBonus() {
        getStateMachine().replaceState(StateType.DAILY_BONUS, null);
    }

    /**
     * Sends one profile built from the session model (id, first name, email), the app config (app
     * type, store id), the wallet balance and the session info (name, version, variant, build
     * number, environment). sessionModel must be set by initModels and analyticsTracker by
     * initComponents before this runs.
     */
    public void sendUserProfile() {
        final AppConfig appConfig = context.getAppSettings();
        final GameInfo gameInfo = context.getSessionInfo();
        final Wallet wallet = context.getWallet();
        getAnalyticsTracker().send(
            new UserProfile(
                sessionModel.getUserId(),
                sessionModel.getFirstName(),
                sessionModel.getEmail(),
                appConfig.getAppType().toString(),
                appConfig.getStoreInfo().id,
                wallet.getBalance(),
                gameInfo.getName(),
                gameInfo.getVersion(),
                gameInfo.getVariant(),
                gameInfo.getBuildNumber(),
                gameInfo.getEnvironment().name()
            )
        );
    }

    public void showTermsAndConditions() {
        getMessenger().notifyListeners(TrackingEvent.Events.screenViewed("General Terms Conditions"));
        showTextKeyPopup("loc_gdpr_gtc", "general.termsAndConditions.text");
    }

    public void showLobbyIconDownload(final long userId, final GameIconLoader iconDownload) {
        // The lobby and settings variants differ only in the source string; both pass the loader
        // and the lobby prompt key and no referral key.
        final String source = "Lobby";
        getStateMachine().replaceState(StateType.ICON_DOWNLOAD_CONFIRMATION, new StateIconDownloadConfirmation.DownloadRequest(userId, "loc_game_icon_prompt_lobby", null, iconDownload, source));
    }

    public void showSettingsIconDownload(final long userId, final GameIconLoader iconDownload) {
        final String source = "Settings";
        getStateMachine().replaceState(StateType.ICON_DOWNLOAD_CONFIRMATION, new StateIconDownloadConfirmation.DownloadRequest(userId, "loc_game_icon_prompt_lobby", null, iconDownload, source));
    }

    public void showStartupIconDownload(final long userId) {
        final String source = "Startup";
        // The startup variant passes no loader, uses the startup prompt key and adds the referral
        // key.
        getStateMachine().replaceState(StateType.ICON_DOWNLOAD_CONFIRMATION, new StateIconDownloadConfirmation.DownloadRequest(userId, "loc_game_icon_prompt_startup", "loc_game_icon_settings_referral", null, source));
    }

    public void showLobby() {
        // Pushed rather than replaced, so whatever was current stays below the lobby in the stack.
        getStateMachine().push(StateType.LOBBY, null);
    }

    public void showMarketingPolicy() {
        getMessenger().notifyListeners(TrackingEvent.Events.screenViewed("Marketing Policy"));
        showTextKeyPopup("loc_marketingconsent_policy", "general.marketingProfiling.text");
    }

    public void showNewsletterReminder(final Object params) {
        getStateMachine().replaceState(StateType.NEWSLETTER_REMINDER, null);
    }

    public void showNextLevelInfo() {
        getStateMachine().replaceState(StateType.NEXT_LEVEL_INFO, null);
    }

    public void showNotificationReminder(final Object params) {
        // Unlike the newsletter reminder, the caller's params reach the state.
        getStateMachine().replaceState(StateType.NOTIFICATION_REMINDER, params);
    }

    public void showPolicyUpdate(final ConsentDefinitions consentDefinitions, final CompletionListener callback, final boolean modal) {
        // The modal flag only chooses which of the two state ids is used, and createState builds a
        // StatePolicyUpdate for both, passing true for the modal one. The parameter is a
        // two-element array of the definitions and the callback, in that order.
        getStateMachine().replaceState(modal ? StateType.POLICY_UPDATE_MODAL : StateType.POLICY_UPDATE, new Object[]{consentDefinitions, callback});
    }

    /**
     * Builds the consent definitions from three flags and shows them through showPolicyUpdate; a
     * false flag leaves the builder's default for that setting.
     */
    public void showPolicyUpdateWithOptions(final boolean showAccept, final boolean showBirthday, final boolean showChecker, final CompletionListener callback, final boolean modal) {
        final ConsentDefinitions.Builder builder = new ConsentDefinitions.Builder();
        if (showAccept) {
            builder.setAcceptMode(ConsentDefinitions.AcceptMode.HEADER_AND_ACCEPT);
        }
        if (showBirthday) {
            // The birthday choice is YES when the session model reports true or null and NO only
            // when it reports false; for example an unknown birthday (null) still preselects YES.
            final Boolean birthDayProvided = sessionModel.getBirthDayProvided();
            if (birthDayProvided != null) {
                builder.setChoice(birthDayProvided ? ConsentDefinitions.ConsentChoice.YES : ConsentDefinitions.ConsentChoice.NO);
            } else {
                builder.setChoice(ConsentDefinitions.ConsentChoice.YES);
            }
        }
        if (showChecker) {
            builder.setCheckMode(ConsentDefinitions.CheckMode.CHECK);
        }
        showPolicyUpdate(builder.build(), callback, modal);
    }

    /**
     * The models provider and its models exist only after this runs, and getModelsProvider returns
     * null before then.
     */
    @Override
    public void initialize() {
        // The delegate reads the config source from the platform services each time provide is
        // called, not once when the provider is created.
        modelsProvider = new AppModelsProvider(new DelegateProvider() {
            @Override
            public ConfigSource provide() {
                return context.getPlatformServices().getConfigSource();
            }
        });
        // The back-reference is set before createModels runs, and the VIP config is applied
        // afterwards, once getVipModel has a created model to return.
        modelsProvider.router = this;
        modelsProvider.createModels();
        // The rate-the-app counts (a game start among them) read the app config's thresholds.
        modelsProvider.getVipModel().setConfig(context.getAppSettings());
    }

//endregion

    public void showRacesInformation(final BonusWinLine.RankStyle rankStyleType) {
        // Same as the eligible variant with no busy state.
        showRacesInformationIfEligible(rankStyleType, null);
    }

    /**
     * Shows the unavailable dialog when none of the daily, flash, special or weekly races is
     * visible, or when races are not ON. For example, daily visible but races OFF still gives the
     * dialog. Otherwise the current state is replaced by the races information with the rank style
     * as parameter.
     */
    public void showRacesInformationIfEligible(final BonusWinLine.RankStyle rankStyleType, final BusyComponentState busyComponentState) {
        final boolean raceDailyVisible = context.getAppSettings().isRaceDailyVisible();
        final boolean raceFlashVisible = context.getAppSettings().isRaceFlashVisible();
        final boolean raceSpecialVisible = context.getAppSettings().isRaceSpecialVisible();
        final boolean raceWeeklyVisible = context.getAppSettings().isRaceWeeklyVisible();
        if (!raceDailyVisible && !raceFlashVisible && !raceSpecialVisible && !raceWeeklyVisible) {
            LeaderboardRaceHelper.showUnavailableDialog(context.getLocalizer());
        } else if (context.getAppSettings().getRacesSupported() == AppConfig.FeatureState.ON) {
            getStateMachine().replaceState(StateType.RACES_INFORMATION, rankStyleType);
        } else {
            LeaderboardRaceHelper.showUnavailableDialog(context.getLocalizer());
        }
    }

    @Override
    public int getComponentKey() {
        return COMPONENT_KEY;
    }

    public void showRacesRules(final BonusWinLine raceInfo) {
        // Tracked before the push; the rules are pushed so the state below, typically the races
        // information, stays in the stack.
        messenger.notifyListeners(TrackingEvent.Events.raceRules());
        getStateMachine().push(StateType.RACES_RULES, raceInfo);
    }

    /**
     * Chooses between the in-app rate state and the other rating path from the device's platform,
     * store and app version.
     */
    public void showRateApp() {
        final DeviceInfo deviceInfo = context.getDeviceInfo();
        // Only the leading number of the version counts, through parseLeadingInt, so "4.9.2" gives
        // 4 and a null or unparsable version gives 0.
        final int appVersion = parseLeadingInt(deviceInfo.getAppVersion());
        final boolean android = deviceInfo.getPlatform() == Platform.android;

        // On Android, a major version below 5 or a Huawei or Samsung store opens the RATE_APP
        // state; for example "4.9.2" on Android does. Every other case, including any non-Android
        // platform, resets the rate tracker, tracks rate-us and calls the sound callbacks' onStart
        // instead.
        if ((android && appVersion < 5) ||
            (android && deviceInfo.getStoreType() == StoreType.huaweiAppGallery) ||
            (android && deviceInfo.getStoreType() == StoreType.samsungGalaxyStore)) {
            getStateMachine().replaceState(StateType.RATE_APP, null);
        } else {
            getModelsProvider().getRateAppTracker().reset();
            getMessenger().notifyListeners(TrackingEvent.Events.rateUs());
            getAppContext().getSoundCallbacks().onStart();
        }
    }

    public void showResponsibleGaming() {
        // Tracked at once; the popup appears only after the text loads, as with the other policy
        // texts.
        getMessenger().notifyListeners(TrackingEvent.Events.screenViewed("Responsible Gaming"));
        showTextKeyPopup("loc_responsible_gaming", "responsible_gaming");
    }

    public void showSettings() {
        getStateMachine().replaceState(StateType.SETTINGS, null);
    }

    public void showStampInfo() {
        getStateMachine().replaceState(StateType.STAMP_INFO, null);
    }

    public void showBoosterActivated(final Booster.BoosterType booster) {
        // Pushes the popup unless no state is current or the activated popup is already on top;
        // showBoosterExpired then checks which booster that top popup holds.
        final ViewState currentState = getStateMachine().getCurrentState();
        if (currentState != null) {
            if (currentState.getStateId() != StateType.BOOSTER_ACTIVATED) {
                getStateMachine().push(StateType.BOOSTER_ACTIVATED, booster);
            }
        }
    }

    public void showTrackingConsent() {
        getStateMachine().replaceState(StateType.TRACKING_CONSENT, null);
    }

    public void showUpdateApp() {
        getStateMachine().replaceState(StateType.UPDATE_APP, null);
    }

    public void showVideoWatched() {
        // Nothing is shown when the video ad provider is OFF, the same gate showStateWithMode
        // applies to the other video states.
        if (context.getAppSettings().getVideoAdProvider() != AppConfig.VideoAdProvider.OFF) {
            getStateMachine().push(StateType.VIDEO_WATCHED, null);
        }
    }

    public void showUpdateAppWithUserFlag() {
        // Passes Boolean true as the UPDATE_APP parameter, where showUpdateApp passes null.
        getStateMachine().replaceState(StateType.UPDATE_APP, true);
    }

    //region STATE CREATION
    @Override
    public ViewState createState(final int stateType, final AppContext context) {

        final AppConfig appConfig = context.getAppSettings();
        // Read each time a state is created, so a VIP support change in the app config affects
        // later creations.
        final boolean vipSupported = appConfig.isVipSupport();

        if (stateType == StateType.LOBBY) {
            return new StateLobby(stateType, -1001, context, this, gameRepository, eventBus, campaignService, screenTracker, lobbyConfig, eventConfig);
        } else if (stateType == StateType.PREPARE_LOBBY) {
            return new StatePrepareLobby(stateType, -1001, context, false, this, lobbyConfig);
        } else if (stateType == StateType.SETTINGS) {
            return new StateSettings(stateType, -1002, context, false, this);
        } else if (stateType == StateType.RATE_APP) {
            return new StateRateApp(stateType, -1002, context, true, this);
        } else if (stateType == StateType.NEXT_LEVEL_INFO) {
            return new StateNextLevelInfo(stateType, -1002, context, false, this);
        } else if (stateType == StateType.GENERIC_BONUS) {
            return new StateGenericBonus(stateType, -1002, context, true, this);
        } else if (stateType == StateType.OUT_OF_CREDITS) {
            return new StateOutOfCredits(stateType, -1002, context, false, this);
        } else if (stateType == StateType.GAME_SEARCH) {
            return new StateGameSearch(stateType, -1002, context, false, this.navigationHelper);
        } else if (stateType == StateType.UPDATE_APP) {
            return new StateUpdateApp(stateType, -1002, context, false, this);
        } else if (stateType == StateType.WHATS_NEW) {
            return new StateWhatsNew(stateType, -1002, context, false, this);
        } else if (stateType == StateType.CHEATS) {
            // CHEATS, STAMP_INFO and VALUE_PICKER take a fresh IdGenerator id each time they are
            // created, where the others take a fixed number or a PopupSize id.
            return new StateCheats(stateType, IdGenerator.nextId(), context, false, this, this.cheatsConfig);
        } else if (stateType == StateType.UPGRADE_ACCOUNT_REMINDER) {
            return new StateUpgradeAccountReminder(stateType, -1002, context, false, this);
        } else if (stateType == StateType.STAMP_INFO) {
            // Needs shopManager from initComponents; the stamp model is fetched from the shop
            // models at creation time.
            return new StateStampInfo(stateType, IdGenerator.nextId(), context, false, this, this.shopManager.getShopModels().getStampModel());
        } else if (stateType == StateType.VIDEO_AD) {
            return new StateVideoAd(stateType, -1002, context, false, this);
        } else if (stateType == StateType.WELCOME_BONUS) {
            return new StateWelcomeBonus(stateType, -1002, context, true, this);
        } else if (stateType == StateType.UPDATE_USER_AFTER_USER_SWITCH) {
            return new StateUpdateUserAfterUserSwitch(stateType, -1001, context, false, this);
        } else if (stateType == StateType.DAILY_BONUS) {
            return new StateDailyBonus(stateType, PopupSize.BIG_POPUP, context, true, this);
        } else if (stateType == StateType.DAILY_BONUS_CONFIRMATION) {
            return new StateDailyBonusConfirmation(stateType, -1002, context, true, this);
        } else if (stateType == StateType.GAME) {
            // Needs initialize (for getModelsProvider) and gameRepository from initComponents; the
            // game model and filter are fetched at creation time.
            return new StateGTAGame(stateType, -1003, context, this, getModelsProvider().getGameModel(), gameRepository.getModelsFilter(), context.getSessionInfo());
        } else if (stateType == StateType.LEVEL_UP_BONUS) {
            return new StateLevelUpBonus(stateType, -1002, context, true, this, sessionModel, getModelsProvider().getSocialModel(), context.getAppSettings(), getModelsProvider().getShopModel());
        } else if (vipSupported && stateType == StateType.VIP_ADVANTAGES) {
            return new StateVIPAdvantages(stateType, -1002, context, false, this, this.shopManager);
        } else if (vipSupported && stateType == StateType.VIP_LEVEL_UP) {
            return new StateVIPLevelUp(stateType, -1002, context, true, this);
        } else if (vipSupported && stateType == StateType.VIP_LEVEL_DOWN) {
            return new StateVIPLevelDown(stateType, -1002, context, false, this);
        } else if (stateType == StateType.POLICY_UPDATE) {
            // Both policy ids build the same class; only the boolean differs, true for the modal
            // id.
            return new StatePolicyUpdate(stateType, -1002, context, false, this);
        } else if (stateType == StateType.POLICY_UPDATE_MODAL) {
            return new StatePolicyUpdate(stateType, -1002, context, true, this);
        } else if (stateType == StateType.WIDGET_TEST) {
            return new StateWidgetTest(stateType, PopupSize.BIG_POPUP, context, true, this);
        } else if (stateType == StateType.HIGHROLLER_BALANCE_WARNING) {
            return new StateHighrollerBalanceWarning(stateType, -1002, context, false, this, this.shopManager);
        } else if (stateType == StateType.RACES_INFORMATION) {
            return new StateRacesInformation(stateType, -1002, context, false, this);
        } else if (stateType == StateType.RACES_RULES) {
            return new StateRacesRules(stateType, -1002, context, false, this);
        } else if (stateType == StateType.RACES_SCORE) {
            return new StateRacesScore(stateType, -1002, context, true, this);
        } else if (stateType == StateType.GENERIC_WEBVIEW_POPUP) {
            return new StateGenericWebviewPopup(stateType, -1002, context, false, this);
        } else if (stateType == StateType.CAMPAIGN_EVENT_OVERVIEW) {
            return new StateCampaignEventOverview(stateType, PopupSize.BIG_POPUP, context, false, this, campaignService);
        } else if (stateType == StateType.CAMPAIGN_EVENT_POPUP) {
            return new StateCampaignEventPopup(stateType, PopupSize.BIG_POPUP, context, false, this, campaignService);
        } else if (stateType == StateType.FREE_SPINS_USER_CONFIRMATION) {
            return new StateFreeSpinsUserConfirmation(stateType, -1002, context, true, this);
        } else if (stateType == StateType.FREE_SPINS_FINISHED) {
            return new StateFreeSpinsFinished(stateType, -1002, context, true, this);
        } else if (stateType == StateType.CHALLENGES_INFORMATION) {
            return new StateChallengesInformation(stateType, -1002, context, false, this);
        } else if (stateType == StateType.CHALLENGES_COMPLETE) {
            return new StateChallengesComplete(stateType, -1002, context, false, this);
        } else if (stateType == StateType.GENERIC_REWARD) {
            return new StateGenericReward(stateType, -1002, context, false, this);
        } else if (stateType == StateType.BOOSTER_ACTIVATED) {
            return new StateBoosterActivated(stateType, -1002, context, true, this);
        } else if (stateType == StateType.BOOSTER_EXPIRED) {
            return new StateBoosterExpired(stateType, -1002, context, false, this, context.getAppSettings(), this.navigationHelper, this.shopManager);
        } else if (stateType == StateType.CONSENT_REMINDER) {
            return new StateConsentReminder(stateType, -1002, context, true, this);
        } else if (stateType == StateType.NOTIFICATION_REMINDER) {
            return new StateNotificationReminder(stateType, PopupSize.SMALL_POPUP, context, false, this);
        } else if (stateType == StateType.VALUE_PICKER) {
            return new StateValuePicker(stateType, IdGenerator.nextId(), context, false, this);
        } else if (stateType == StateType.ORIENTATION_TEST) {
            return new StateOrientationTest(stateType, -1002, context, false, this);
        } else if (stateType == StateType.VIDEO_LIMIT_WARNING) {
            return new StateVideoLimitWarning(stateType, -1002, context, false, this, this.shopManager);
        } else if (stateType == StateType.VIDEO_WATCHED) {
            return new StateVideoWatched(stateType, -1002, context, true, this);
        } else if (stateType == StateType.ICON_DOWNLOAD_CONFIRMATION) {
            return new StateIconDownloadConfirmation(stateType, PopupSize.SETTINGS_POPUP, context, true, this);
        } else if (stateType == StateType.TRACKING_CONSENT) {
            return new StateTrackingConsent(stateType, -1002, context, true, this);
        } else if (stateType == StateType.DELETE_INFO) {
            return new StateDeleteInfo(stateType, -1002, context, false, this);
        } else if (stateType == StateType.DELETE_CONFIRM) {
            return new StateDeleteConfirm(stateType, -1002, context, false, this);
        } else if (stateType == StateType.DELETE_THE_END_GUEST) {
            return new StateTheEndGuest(stateType, -1002, context, true, this);
        } else if (stateType == StateType.NEWSLETTER_REMINDER) {
            return new StateNewsletterReminder(stateType, -1002, context, false, this);
        }
        return null;
    }//endregion

    public void showUpgradeAccountReminder() {
        // Replaces the current state with the reminder, passing no parameter.
        getStateMachine().replaceState(StateType.UPGRADE_ACCOUNT_REMINDER, null);
    }

    public void showVideoAd(final boolean pushed) {
        // A remaining count of 0 or less leads to the limit warning, which carries the seconds to
        // wait (an Integer) instead of a null parameter.
        final VideoAd videoLimits = getModelsProvider().getWheelModel().getVideoAd();
        // A count of 2 opens VIDEO_AD with no parameter, and a count of 0 opens the limit warning
        // with the seconds to the next video cast to int. Both go through showStateWithMode, so
        // with the video provider OFF neither is shown.
        if (videoLimits.getCount() > 0) {
            showStateWithMode(pushed, StateType.VIDEO_AD, null);
        } else {
            showStateWithMode(pushed, StateType.VIDEO_LIMIT_WARNING, (int) videoLimits.getSecondsToNext());
        }
    }

    /**
     * Loads a text from the backend by key and shows it, with a localized title, in the generic
     * webview popup. The popup replaces the current state only when the load succeeds; a failed
     * load is logged and shows nothing.
     */
    public final void showTextKeyPopup(final String titleKey, final String locTitleKey) {

        final String language = context.getDeviceInfo().getLanguage();

        // The translation request covers the device language with "en" as the second language, so
        // the answer can hold a table per language.
        final String url = SocialBackendUseCases.buildTranslationKey(language, "en", locTitleKey, null, null);

        SocialBackendUseCases.loadTranslations(context, url, new BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>>() {

            @Override
            public void onResult(int responseCode, Hashtable<String, Hashtable<String, String>> model, Object settings, String error) {
                if (responseCode == NetworkCallContext.HTTP_OK) {

                    // The language is read again when the answer arrives, so the device language
                    // at that time picks the table.
                    final Hashtable<String, String> languageKeys = model.get(context.getDeviceInfo().getLanguage());
                    final Hashtable<String, String> defaultKeys = model.get("en");

                    // The body starts as the localized unknown-error text and keeps it only when
                    // neither the device language table nor the "en" table holds the key.
                    final Pair<String, String> bodyEntry = new Pair<String, String>("", context.getLocalizer().localize("loc_unknown_error"));
                    // The "en" table is consulted when the device language has no table or its
                    // table lacks the key.
                    if (languageKeys != null && languageKeys.get(locTitleKey) != null) {
                        bodyEntry.second = languageKeys.get(locTitleKey);
                    } else if (defaultKeys != null && defaultKeys.get(locTitleKey) != null) {
                        bodyEntry.second = defaultKeys.get(locTitleKey);
                    }

                    // The title comes from the local localizer, while the body comes from the
                    // loaded tables.
                    bodyEntry.first = context.getLocalizer().localize(titleKey);
                    getStateMachine().replaceState(StateType.GENERIC_WEBVIEW_POPUP, bodyEntry);
                } else {
                    // The log holds the request url and the error text; the current state stays as
                    // it was.
                    Logger.error("Error while fetching for textkey '" + url + "'" + "\n ErrorMessage: " + error);
                }
            }
        }, null);
    }

    /**
     * Opens a video-related state by push or replace, or does nothing when the video ad provider
     * is OFF; showVideoAd relies on this gate for both of its states.
     */
    public final void showStateWithMode(final boolean pushed, final int state, final Object param) {
        if (context.getAppSettings().getVideoAdProvider() != AppConfig.VideoAdProvider.OFF) {
            if (pushed) {
                getStateMachine().push(state, param);
            } else {
                getStateMachine().replaceState(state, param);
            }
        }
    }

    public ClaimableBonusModel getEventConfig() {
        return this.eventConfig;
    }

    public void showWhatsNew() {
        // Passes null as the WHATS_NEW parameter, where showWhatsNewWithFlag passes the caller's
        // Boolean.
        showWhatsNewWithFlag(null);
    }

    public DailyBonusOffer getDailyBonusOffer() {
        return this.dailyBonusOffer;
    }

    public void showWhatsNewWithFlag(final Boolean raiseEvent) {
        getStateMachine().replaceState(StateType.WHATS_NEW, raiseEvent);
    }

    public NotificationCenter getStatsProvider() {
        // Returns the NotificationCenter stored as spinService by initComponents.
        return spinService;
    }

    /** The other call sites' names for the router's ids: the settings panels' ui ids and the state types. */
    public static class Settings extends UiElementIds {
    }

    /**
     * AppStateType, GameStateType and LinkEvent add nothing to StateType; their static ids are the
     * same fields reached under another name.
     */
    public static class AppStateType extends StateType {
    }

    public static class GameStateType extends StateType {
    }

    public static class LinkEvent extends StateType {
    }

    /** The other call sites' names for what the router holds. */
    public UserModel getUserModel() {
        return this.sessionModel;
    }

    public UserModel getBetModel() {
        return this.sessionModel;
    }

    public UserModel getSession() {
        return this.sessionModel;
    }

    /**
     * Returns the session model, not the eventBus field.
     */
    public UserModel getEventBus() {
        return this.sessionModel;
    }

    public TimedBonusModel getTimeBonusInfo() {
        return this.campaignController;
    }

    /** The timed bonus as the lobby resets it when it shows (its values fetched anew), its menu. */
    public MenuComponent getTimeBonus() {
        // Looked up in the component registry by key on each call, not read from the screenTracker
        // field.
        return (MenuComponent) context.getComponentRegistry().getComponent(MenuComponent.COMPONENT_KEY);
    }

    /** The timed coinpacks on offer, one after the other. */
    public TimedCoinpackProvider getTimedCoinShop() {
        // Whatever the context returns as its push client, typed as the coinpack provider.
        return context.getPushClient();
    }



    public BonusRoundInfo getBonusRoundInfo() {
        return getModelsProvider().getBonusRoundInfo();
    }

    public ClaimableBonusModel getNavigator() {
        // getNavigator and getEventConfig return the same eventConfig set by initModels.
        return this.eventConfig;
    }

    public String getSessionToken() {
        // Needs lobbyConfig from initComponents; the token is read from it on each call.
        return this.lobbyConfig.getSessionToken();
    }

    public AppContext getActionTarget() {
        return this.context;
    }

    public AppConfig getConfig() {
        return this.context.getAppSettings();
    }


    /** Where the platform settings for this build are fetched from: the app config's update_url. */
    public String getUpdateUrl() {
        return getConfig().getUpdateUrl();
    }

    public DeviceOrientationHandler getOrientationHandler() {
        return this.context.getOrientationHandler();
    }

    /** The daily bonus (the wheel's offer) that StateDailyBonus spins and collects. */
    public DailyBonusOffer getDailyBonus() {
        return this.dailyBonusOffer;
    }

    /** The app's services (config, resources). */
    public AppContext getAppServices() {
        return this.context;
    }

    /** The app context, whose state registry tells the lists to refresh. */
    public AppContext getScreenManager() {
        return this.context;
    }

    public Scheduler getScheduler() {
        return this.context.getScheduler();
    }

    /** The models of the session (free spins, consent, ...). */



    /** The router handles the link events itself: each is the state it opens. */
    public AppStateRouter getEventHandler() {
        return this;
    }


    /**
     * Forwards to the state machine, so the current state stays below the pushed one.
     */
    public void push(final int stateType, final Object params) {
        getStateManager().push(stateType, params);
    }

    /** The router refreshes the balance itself (update = refreshCredits). */
    public AppStateRouter getBalanceUpdater() {
        return this;
    }


    /** Asks the backend for the player's balance; a successful answer goes onto the session model. */
    public void refreshCredits() {
        this.context.getGameClient().getPlayerBalance(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                // Only a ResponseObject with HTTP OK is applied when the callback fires; any other
                // response leaves the session model unchanged without a log.
                if (response instanceof ResponseObject && response.getStatusCode() == NetworkCallContext.HTTP_OK) {
                    ModelBinder.applyProfile(sessionModel, StatusCodes.parseBalance((ResponseObject) response, ((ResponseObject) response).getTable()));
                }
            }
        }, null);
    }

    /** Fetches the player's boosters again. */
    public AsyncChain<Object, Boolean> fetchBoosters() {
        // Returns the chain from loadBoosters, called with null, so the caller decides what to
        // attach or start.
        return this.context.getSessionManager().loadBoosters(null);
    }

    /** Fetches the challenges again (the session's challenge task). */
    public void reloadChallenges() {
        // Builds a chain on the default executor around the session's challenge task and starts it
        // at once; nothing is returned to wait on.
        AsyncChain.executeVia(AsyncExecutors.DEFAULT, this.context.getSessionStarter().getChallengeTask()).start();
    }

    public Wallet getWallet() {
        return this.context.getWallet();
    }

    /**
     * hasState and isOpen run the same check, whether the id is anywhere in the state machine's
     * stack and not only on top.
     */
    public boolean hasState(final int stateType) {
        return getStateMachine().containsStateId(stateType);
    }

    public boolean isOpen(final int stateType) {
        return getStateMachine().containsStateId(stateType);
    }

    /** Hands the event to the app's state holder, where the lobby's listeners take it. */
    public void post(final DataEvent event) {
        this.context.getStateHolder().dispatchEvent(event);
    }


    /** A bought booster is shown as activated. */


    @Override
    public AppModelsProvider getModelsProvider() {
        // The framework-facing getter for the same provider; null until initialize runs.
        return this.modelsProvider;
    }

    /**
     * App-wide game state: the games launched in this session and the one-time free launch flag.
     */
    public final GlobalStateWrapper globalState = new GlobalStateWrapper();

    public GlobalStateWrapper getGlobalState() {
        return globalState;
    }

    public BalanceFormatter getSessionStore() {
        // Taken from shopManager, so it needs initComponents to have run.
        return shopManager.getSessionStore();
    }


    public AppSwitches getSessionPolicy() {
        return sessionPolicy;
    }

    /**
     * Ids passed by createState as the second constructor argument to the daily bonus, widget
     * test, campaign, notification reminder and icon download states.
     */
    public static class PopupSize {

        public static final int BIG_POPUP = IdGenerator.nextId();
        public static final int SMALL_POPUP = IdGenerator.nextId();
        public static final int SETTINGS_POPUP = IdGenerator.nextId();
    }

    /**
     * Each id is whatever IdGenerator.nextId returns when this class initializes, so code should
     * compare against these fields rather than literal numbers; createState and the show methods
     * use them as the key of every state.
     */
    public static class StateType {

        public static final int LOBBY = IdGenerator.nextId();
        public static final int PREPARE_LOBBY = IdGenerator.nextId();
        public static final int UPDATE_USER_AFTER_USER_SWITCH = IdGenerator.nextId();
        public static final int SETTINGS = IdGenerator.nextId();
        public static final int RATE_APP = IdGenerator.nextId();
        public static final int NEXT_LEVEL_INFO = IdGenerator.nextId();
        public static final int OUT_OF_CREDITS = IdGenerator.nextId();
        public static final int GAME_SEARCH = IdGenerator.nextId();
        public static final int UPDATE_APP = IdGenerator.nextId();
        public static final int WHATS_NEW = IdGenerator.nextId();
        public static final int CHEATS = IdGenerator.nextId();
        public static final int UPGRADE_ACCOUNT_REMINDER = IdGenerator.nextId();
        public static final int WELCOME_BONUS = IdGenerator.nextId();
        public static final int GAME = IdGenerator.nextId();
        public static final int DAILY_BONUS = IdGenerator.nextId();
        public static final int DAILY_BONUS_CONFIRMATION = IdGenerator.nextId();
        public static final int LEVEL_UP_BONUS = IdGenerator.nextId();
        public static final int GENERIC_BONUS = IdGenerator.nextId();
        public static final int VIP_ADVANTAGES = IdGenerator.nextId();
        public static final int VIP_LEVEL_UP = IdGenerator.nextId();
        public static final int VIP_LEVEL_DOWN = IdGenerator.nextId();
        public static final int POLICY_UPDATE = IdGenerator.nextId();
        public static final int POLICY_UPDATE_MODAL = IdGenerator.nextId();
        public static final int WIDGET_TEST = IdGenerator.nextId();
        public static final int HIGHROLLER_BALANCE_WARNING = IdGenerator.nextId();
        public static final int RACES_INFORMATION = IdGenerator.nextId();
        public static final int RACES_RULES = IdGenerator.nextId();
        public static final int RACES_SCORE = IdGenerator.nextId();
        public static final int GENERIC_WEBVIEW_POPUP = IdGenerator.nextId();
        public static final int CAMPAIGN_EVENT_OVERVIEW = IdGenerator.nextId();
        public static final int CAMPAIGN_EVENT_POPUP = IdGenerator.nextId();
        public static final int FREE_SPINS_USER_CONFIRMATION = IdGenerator.nextId();
        public static final int FREE_SPINS_FINISHED = IdGenerator.nextId();
        public static final int CHALLENGES_INFORMATION = IdGenerator.nextId();
        public static final int CHALLENGES_COMPLETE = IdGenerator.nextId();
        public static final int BOOSTER_ACTIVATED = IdGenerator.nextId();
        public static final int BOOSTER_EXPIRED = IdGenerator.nextId();
        public static final int CONSENT_REMINDER = IdGenerator.nextId();
        public static final int NOTIFICATION_REMINDER = IdGenerator.nextId();
        public static final int VALUE_PICKER = IdGenerator.nextId();
        public static final int STAMP_INFO = IdGenerator.nextId();
        public static final int ORIENTATION_TEST = IdGenerator.nextId();
        public static final int VIDEO_AD = IdGenerator.nextId();
        public static final int VIDEO_LIMIT_WARNING = IdGenerator.nextId();
        public static final int VIDEO_WATCHED = IdGenerator.nextId();
        public static final int GENERIC_REWARD = IdGenerator.nextId();
        public static final int ICON_DOWNLOAD_CONFIRMATION = IdGenerator.nextId();
        public static final int TRACKING_CONSENT = IdGenerator.nextId();
        public static final int DELETE_INFO = IdGenerator.nextId();
        public static final int DELETE_CONFIRM = IdGenerator.nextId();
        public static final int DELETE_THE_END_GUEST = IdGenerator.nextId();
        public static final int NEWSLETTER_REMINDER = IdGenerator.nextId();
    }

    public static class UiElementIds {

        public static final int TIME_BONUS = IdGenerator.nextId();
        public static final int GAME_FILTER = IdGenerator.nextId();
        public static final int GDPR = IdGenerator.nextId();
        public static final int APP_SETTINGS = IdGenerator.nextId();
        public static final int TWIST_OVERVIEW = IdGenerator.nextId();
        public static final int CHEAT_ELEMENTS = IdGenerator.nextId();
        public static final int BOTTOM_HINT = IdGenerator.nextId();
        /**
         * Four ids drawn in a loop inside the initializer of an anonymous Vector subclass; the
         * field is final but the list itself can still be changed.
         */
        public static final List<Integer> slotIds = new Vector<Integer>() {{
            for (int i = 0; i < 4; i++) {
                add(IdGenerator.nextId());
            }
        }};

        public static final int RACES_RESTRICTIONS = IdGenerator.nextId();
        public static final int RACES_RULES_NROFSPINS = IdGenerator.nextId();
        public static final int RACES_RULES_WINSTREAK = IdGenerator.nextId();
        public static final int RACES_RULES_TOTALWIN = IdGenerator.nextId();
        public static final int RACES_RULES_BIGWIN = IdGenerator.nextId();
        public static final int WHATS_NEW_CURRENT = IdGenerator.nextId();
        public static final int WHATS_NEW_PREVIOUS = IdGenerator.nextId();
        public static final int WHATS_NEW_PROMOTION = IdGenerator.nextId();

        public static final int LEVEL_UP = IdGenerator.nextId();
        public static final int ACTIONBAR = IdGenerator.nextId();
        public static final int DEBUG_OVERLAY = IdGenerator.nextId();
        public static final int CHALLENGES_MILESTONE_REWARD = IdGenerator.nextId();

        public static final int GAME_THUMBS_HORIZONTAL = IdGenerator.nextId();
        public static final int GAME_THUMBS_VERTICAL = IdGenerator.nextId();
        public static final int GAME_THUMBS_GRID = IdGenerator.nextId();
        public static final int GAME_THUMBS_SINGLE = IdGenerator.nextId();

        public static final int RACES_RANKS = IdGenerator.nextId();
        public static final int RACES_SIDEBAR = IdGenerator.nextId();
        public static final int RACES_SIDEBAR_EXPANDED = IdGenerator.nextId();
        public static final int RACES_SIDEBAR_COLLAPSED = IdGenerator.nextId();
        public static final int RACES_SIDEBAR_INFO_EXPANDED = IdGenerator.nextId();
        public static final int RACES_SIDEBAR_INFO_COLLAPSED = IdGenerator.nextId();
    }

    /**
     * Task ids, drawn from IdGenerator like the state ids.
     */
    public static class TaskIds {

        public static final int CLOSE_GAME = IdGenerator.nextId();
        public static final int CHECK_DEEP_LINKS = IdGenerator.nextId();
        public static final int CHECK_LOBBY_MESSAGES = IdGenerator.nextId();
        public static final int CHECK_MESSAGES = IdGenerator.nextId();
    }

    /** The inbox (the push SDK's, opened over the app); CrmActionUseCases opens it on its first tab. */
    public InboxController getInbox() {
        return this.context.getInboxController();
    }

    /** The news popup; with true it opens on its last tab (the social promotion). */

    /** The app's state flow: its current state is the one shown. */
    public StateMachine getFlow() {
        return getStateMachine();
    }
}
