package com.ixledor.gta.app.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppContext;
import unnamed.AppGameIconsModel;
import unnamed.AppNewsModel;
import unnamed.AppStateRouter;
import unnamed.BonusRoundInfo;
import unnamed.BonusState;
import unnamed.CacheManager;
import unnamed.ChallengeNotifier;
import unnamed.ConsentInfo;
import unnamed.ConsentReminderPreferences;
import unnamed.DelegateProvider;
import unnamed.FilterState;
import unnamed.FriendsModel;
import unnamed.GameHost;
import unnamed.GameSessionStore;
import unnamed.GlobalSessionStore;
import unnamed.LaunchTimer;
import unnamed.LevelUpModel;
import unnamed.ListSource;
import unnamed.FilterState;
import unnamed.ModelsProviderBase;
import unnamed.NrgsApiClient;
import unnamed.RewardEvents;
import unnamed.GameCore;
import unnamed.ShopModel;
import unnamed.ThemeConfig;
import unnamed.UserModel;
import unnamed.VideoAdsModel;
import unnamed.VipLevelInfoStore;
import unnamed.WalletModel;


/**
 * Creates and registers the app's models. Field names are independent of their model types; for
 * example, wheelModel holds a VideoAdsModel, so look fields up by type.
 */
public class AppModelsProvider extends ModelsProviderBase {

    public ChallengeNotifier accountModel;

    public ConsentInfo sessionModel;

    public AppGameIconsModel profileModel;

    public ThemeConfig bonusModel;

    public AppNewsModel inventoryModel;

    public FriendsModel friendsModel;

    public ShopModel shopModel;

    public LevelUpModel socialModel;

    public VipLevelInfoStore statsModel;

    public BonusRoundInfo tournamentModel;

    public ListSource sideQuestModel;

    public BonusState settingsModel;

    public ConsentReminderPreferences levelModel;

    public WalletModel walletModel;

    public RewardEvents vipModel;

    public VideoAdsModel wheelModel;

    /** The component whose models these are (set when it makes them); the services come from it. */
    public AppStateRouter router;

    public AppModelsProvider(DelegateProvider serviceProvider) {
        super(serviceProvider);
    }

    /**
     * Every field stays null until this runs, and the getters return whatever is set at that
     * point. Each model gets the same provider and is added to models right after
     * construction, in this order, with wheelModel last. Calling this again replaces the fields
     * with new instances and adds them to models again.
     */
    @Override
    public void createModels() {
        accountModel = new ChallengeNotifier(provider);
        models.addModel(accountModel);
        sessionModel = new ConsentInfo(provider);
        models.addModel(sessionModel);
        profileModel = new AppGameIconsModel(provider);
        models.addModel(profileModel);
        bonusModel = new ThemeConfig(provider);
        models.addModel(bonusModel);
        inventoryModel = new AppNewsModel(provider);
        models.addModel(inventoryModel);

       friendsModel = new FriendsModel(provider);
        models.addModel(friendsModel);

        shopModel = new ShopModel(provider);
        models.addModel(shopModel);
        socialModel = new LevelUpModel(provider);
        models.addModel(socialModel);
        statsModel = new VipLevelInfoStore(provider);
        models.addModel(statsModel);
        tournamentModel = new BonusRoundInfo(provider);
        models.addModel(tournamentModel);
        sideQuestModel = new ListSource(provider);
        models.addModel(sideQuestModel);
        settingsModel = new BonusState(provider);
        models.addModel(settingsModel);
        levelModel = new ConsentReminderPreferences(provider);
        models.addModel(levelModel);
        walletModel = new WalletModel(provider);
        models.addModel(walletModel);
        vipModel = new RewardEvents(provider);
        models.addModel(vipModel);
        wheelModel = new VideoAdsModel(provider);

        models.addModel(wheelModel);
    }

    public ChallengeNotifier getAccountModel() {
        return accountModel;
    }

    public AppNewsModel getInventoryModel() {
        return inventoryModel;
    }

    public final WhatsNewInfo whatsNewInfo = new WhatsNewInfo();

    public WhatsNewInfo getWhatsNewInfo() {
        return whatsNewInfo;
    }

    public BonusState getSettingsModel() {
        return settingsModel;
    }

    public ConsentReminderPreferences getLevelModel() {
        return levelModel;
    }

    public ShopModel getShopModel() {
        return shopModel;
    }

    public ListSource getSideQuestModel() {
        return sideQuestModel;
    }

    public LevelUpModel getSocialModel() {
        return socialModel;
    }

    public WalletModel getWalletModel() {
        return walletModel;
    }

    public BonusRoundInfo getTournamentModel() {
        return tournamentModel;
    }

    public RewardEvents getVipModel() {
        return vipModel;
    }

    public ThemeConfig getBonusModel() {
        return bonusModel;
    }

    public ConsentInfo getSessionModel() {
        return sessionModel;
    }

    public VipLevelInfoStore getStatsModel() {
        return statsModel;
    }

    public FriendsModel getFriendsModel() {
        return friendsModel;
    }

    public VideoAdsModel getWheelModel() {
        return wheelModel;
    }
    public ChallengeNotifier getChallengeNotifier() {
        return accountModel;
    }

    public ChallengeNotifier getNotifier() {
        return accountModel;
    }

    public ChallengeNotifier getMainModel() {
        return accountModel;
    }

    /** The game activity is up: one more app startup on the main model's persistent count. */
    public void onActivityCreated() {
        accountModel.setStartupCount(accountModel.getStartupCount() + 1);
    }

    public ChallengeNotifier notifier() {
        return accountModel;
    }

    public BonusState getBonusState() {
        return settingsModel;
    }

    public BonusRoundInfo getRaceInfo() {
        return tournamentModel;
    }

    public BonusRoundInfo getBonusRoundInfo() {
        return tournamentModel;
    }

    public ListSource getFreeSpins() {
        return sideQuestModel;
    }

    /** The lobby's pending message and action. */
    public final FilterState filterState = new FilterState();

    public FilterState getFilterState() {
        return filterState;
    }

    public ListSource getScheduledMessages() {
        return sideQuestModel;
    }

    public VipLevelInfoStore getVipLevelInfoStore() {
        return statsModel;
    }

    public VipLevelInfoStore getVipLevelStore() {
        return statsModel;
    }

    public ConsentInfo getConsentInfo() {
        return sessionModel;
    }

    public ConsentInfo getSoundSettings() {
        return sessionModel;
    }

    public AppNewsModel getAppNews() {
        return inventoryModel;
    }

    /** The rate-the-app conditions. */
    public RewardEvents getRateAppTracker() {
        return vipModel;
    }

    public RewardEvents getRatingConditions() {
        return vipModel;
    }

    public RewardEvents getRating() {
        return vipModel;
    }

    public RewardEvents rewardEvents() {
        return vipModel;
    }

    public ShopModel getCurrentGame() {
        return shopModel;
    }

    public AppNewsModel getNews() {
        return inventoryModel;
    }

    public VideoAdsModel getVideoAdsModel() {
        return wheelModel;
    }


    public BonusRoundInfo getRacesModel() {
        return tournamentModel;
    }

    public BonusState getChallenges() {
        return settingsModel;
    }


    public VipLevelInfoStore getProfile() {
        return statsModel;
    }

    public ConsentReminderPreferences getConsentModel() {
        return levelModel;
    }

    public ConsentInfo getGameModel() {
        return sessionModel;
    }

    public RewardEvents getRateAppSettings() {
        return vipModel;
    }

    public ChallengeNotifier getClaimables() {
        return accountModel;
    }

    public ConsentInfo getPolicyAcceptance() {
        return sessionModel;
    }

    public BonusState getChallengeData() {
        return settingsModel;
    }

    /** The game that is open. */
    public ShopModel games() {
        return shopModel;
    }

    public ShopModel getGames() {
        return shopModel;
    }

    public ShopModel getSelectedGame() {
        return shopModel;
    }

    public BonusRoundInfo getRaces() {
        return tournamentModel;
    }

    public BonusRoundInfo getLeaderboards() {
        return tournamentModel;
    }

    public BonusRoundInfo getBalanceModel() {
        return tournamentModel;
    }

    public AppNewsModel getWhatsNewData() {
        return inventoryModel;
    }

    public ListSource getFreeSpinGames() {
        return sideQuestModel;
    }

    public ListSource getListSource() {
        return sideQuestModel;
    }

    /** The consent reminder's preferences. */
    public ConsentReminderPreferences getConsentState() {
        return levelModel;
    }

    public LevelUpModel getLevels() {
        return socialModel;
    }

    /** The games launched in this app session. */
    public GlobalSessionStore getGameSessions() {
        return router.getGlobalState().getSessionStore();
    }

    /** The backend the claimable bonuses are asked for. */
    public NrgsApiClient getBonusService() {
        return router.getAppContext().getGameClient();
    }

    public GameSessionStore sessionStore;

    /** The running game's launch data and exit message (kept in the game host's GameRound). */
    public GameSessionStore getSessionStore() {
        if (sessionStore == null) {
            AppContext context = router.getAppContext();
            sessionStore = new GameSessionStore(context.getPreferenceStore(), ((GameHost) context.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsCache());
        }
        return sessionStore;
    }

    /**
     * Ids of the games launched with "freespins.shutdownatfinish" = 0 and the extra paytable
     * button. Nothing in the app's config names any, so the set stays empty until one is added.
     */
    public final Set<Integer> shutdownSlots = new HashSet<>();

    public Set<Integer> getShutdownSlots() {
        return shutdownSlots;
    }

    public final LaunchTimer launchTimer = new LaunchTimer();

    public LaunchTimer getLaunchTimer() {
        return launchTimer;
    }

    /** Each finished game session's win-to-bet ratio, in order. */
    public final List<Double> returnStats = new ArrayList<>();

    public List<Double> getReturnStats() {
        return returnStats;
    }

    /** Drops the API answers cached for the user (the logout clears them before the next user). */
    public void clearCache() {
        router.getAppContext().getStorage().clear();
    }

    /** Where failures (e.g. a game's download error) are reported: the app context. */
    public AppContext getErrorReporter() {
        return router.getAppContext();
    }

    /** The user's stored session: the API answers cached for the user (registering clears it, as clearCache does). */
    public CacheManager getSession() {
        return router.getAppContext().getStorage();
    }

    public UserModel getUser() {
        return router.getUser();
    }

    /** The model that holds the pending deep link (CrmActionUseCases drops a link it may not run). */

}
