package com.rennonex.app.mvc.components.timed_bonus.models;

import unnamed.ConfigProvider;
import unnamed.DelegateProvider;
import unnamed.ModelsProviderBase;
import unnamed.TimedBonusModel;

public class TimedBonusModelsProvider extends ModelsProviderBase implements ConfigProvider {
    public TimedBonusModel model;

    public TimedBonusModelsProvider(DelegateProvider context) {
        super(context);
    }

    /**
     * Lazily creates and registers a single model; repeated calls return the same instance.
     */
    @Override
    public TimedBonusModel getConfig() {
        if (model == null) {
            model = new TimedBonusModel(context);
            models.addModel(model);
        }
        return model;
    }

    @Override
    public void initialize() {
        getConfig();
    }

}
