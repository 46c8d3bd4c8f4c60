package com.ixledor.gta.app.models;

import unnamed.AppGameIconsModel;
import unnamed.AppNewsModel;
import unnamed.BonusRoundInfo;
import unnamed.BonusState;
import unnamed.ChallengeNotifier;
import unnamed.ConsentInfo;
import unnamed.ConsentReminderPreferences;
import unnamed.DelegateProvider;
import unnamed.FriendsModel;
import unnamed.LevelUpModel;
import unnamed.ListSource;
import unnamed.ModelsProviderBase;
import unnamed.RewardEvents;
import unnamed.ShopModel;
import unnamed.ThemeConfig;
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

    public AppModelsProvider(DelegateProvider serviceProvider) {
        super(serviceProvider);
    }

    /**
     * Every field stays null until this runs, and the getters return whatever is set at that
     * point. Each model gets the same provider and is added to modelStore right after
     * construction, in this order, with wheelModel last. Calling this again replaces the fields
     * with new instances and adds them to modelStore again.
     */
    @Override
    public void createModels() {
        accountModel = new ChallengeNotifier(provider);
        modelStore.addModel(accountModel);
        sessionModel = new ConsentInfo(provider);
        modelStore.addModel(sessionModel);
        profileModel = new AppGameIconsModel(provider);
        modelStore.addModel(profileModel);
        bonusModel = new ThemeConfig(provider);
        modelStore.addModel(bonusModel);
        inventoryModel = new AppNewsModel(provider);
        modelStore.addModel(inventoryModel);

       friendsModel = new FriendsModel(provider);
        modelStore.addModel(friendsModel);

        shopModel = new ShopModel(provider);
        modelStore.addModel(shopModel);
        socialModel = new LevelUpModel(provider);
        modelStore.addModel(socialModel);
        statsModel = new VipLevelInfoStore(provider);
        modelStore.addModel(statsModel);
        tournamentModel = new BonusRoundInfo(provider);
        modelStore.addModel(tournamentModel);
        sideQuestModel = new ListSource(provider);
        modelStore.addModel(sideQuestModel);
        settingsModel = new BonusState(provider);
        modelStore.addModel(settingsModel);
        levelModel = new ConsentReminderPreferences(provider);
        modelStore.addModel(levelModel);
        walletModel = new WalletModel(provider);
        modelStore.addModel(walletModel);
        vipModel = new RewardEvents(provider);
        modelStore.addModel(vipModel);
        wheelModel = new VideoAdsModel(provider);

        modelStore.addModel(wheelModel);
    }

    public ChallengeNotifier getAccountModel() {
        return accountModel;
    }

    public AppNewsModel getInventoryModel() {
        return inventoryModel;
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
}
