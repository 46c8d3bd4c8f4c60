/*
 * Creates one QuestManager for the given promotion entry and registers it with the inherited model
 * collection the first time it is needed. Both createModels and getModel go through the same null
 * check, so repeated calls return that one registered instance.
 */
package com.rennonex.app.mvc.components.promotion.models;

import unnamed.DelegateProvider;
import unnamed.LobbyEntry;
import unnamed.ModelsProviderBase;
import unnamed.QuestManager;

public class PromotionModelsProvider extends ModelsProviderBase {

    public final LobbyEntry promotion;
    public QuestManager    model;

    public PromotionModelsProvider(final DelegateProvider context, final LobbyEntry promotion) {
        super(context);
        this.promotion = promotion;
    }

    @Override
    public void createModels() {
        getModel();
    }

    public QuestManager getModel() {
        if (model == null) {
            model = new QuestManager(provider, promotion);
            models.addModel(model);
        }
        return model;
    }



}
