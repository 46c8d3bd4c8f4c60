/*
 * Builds the models of this component lazily and registers each one with the inherited models
 * collection the first time it is created. Each getter creates its model only while the field is
 * null, so repeated calls return the same instance and never register it twice. createModels
 * builds the profile and account models eagerly. The inbox model is made only on the first
 * getInboxModel call. The daily bonus offer is never created here; its getter returns whatever was
 * assigned, or null.
 */
package com.rennonex.app.mvc.components.nrgs_user_fun.models;

import unnamed.ModelsProviderBase;
import unnamed.DelegateProvider;
import unnamed.InboxModel;
import unnamed.DailyBonusOffer;
import unnamed.ProfileModel;
import unnamed.SecurityQuestionsModel;

public class NrgsUserFunModelsProvider extends ModelsProviderBase {
    public ProfileModel profileModel;
    public SecurityQuestionsModel accountModel;
    public InboxModel inboxModel;
    /** The daily bonus offer; NrgsUserFunComponent.createModels sets it. */
    public DailyBonusOffer dailyBonusState;

    /**
     * @param context provider for required services
     */
    public NrgsUserFunModelsProvider(DelegateProvider context) {
        super(context);
    }

    @Override
    public void createModels() {
        getProfileModel();
        getAccountModel();
    }

    public ProfileModel getProfileModel() {
        if (profileModel == null) {
            profileModel = new ProfileModel(provider);
            models.addModel(profileModel);
        }
        return profileModel;
    }

    public SecurityQuestionsModel getAccountModel() {
        if (accountModel == null) {
            accountModel = new SecurityQuestionsModel(provider);
            models.addModel(accountModel);
        }
        return accountModel;
    }

    public InboxModel getInboxModel() {
        if (inboxModel == null) {
            inboxModel = new InboxModel(provider);
            models.addModel(inboxModel);
        }
        return inboxModel;
    }

    public DailyBonusOffer getDailyBonusState() {
        return dailyBonusState;
    }
}
