/*
 * Creates one TimedBonusModel and registers it with the inherited model collection on first use.
 * createModels and getConfig go through the same null check, so each returns that one instance.
 */
package com.rennonex.app.mvc.components.timed_bonus.models;

import unnamed.DelegateProvider;
import unnamed.ModelsProviderBase;
import unnamed.TimedBonusModel;

public class TimedBonusModelsProvider extends ModelsProviderBase {
    public TimedBonusModel model;

    public TimedBonusModelsProvider(DelegateProvider context) {
        super(context);
    }

    public TimedBonusModel getConfig() {
        if (model == null) {
            model = new TimedBonusModel(provider);
            models.addModel(model);
        }
        return model;
    }

    @Override
    public void createModels() {
        getConfig();
    }

}
