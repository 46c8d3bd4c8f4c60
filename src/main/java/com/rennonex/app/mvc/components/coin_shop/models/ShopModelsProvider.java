package com.rennonex.app.mvc.components.coin_shop.models;

import unnamed.ComponentProvider;
import unnamed.DelegateProvider;
import unnamed.ModelsProviderBase;
import unnamed.ProfileState;
import unnamed.ShopBonusModel;
import unnamed.StampCardModel;

public class ShopModelsProvider extends ModelsProviderBase implements ComponentProvider {
    public ShopBonusModel vipModel;

    public StampCardModel stampModel;
    public ProfileState boosterModel;

    public ShopModelsProvider(DelegateProvider p) {
        super(p);
    }

    /**
     * Null until createModels has run.
     */
    @Override
    public StampCardModel getStampModel() {
        return stampModel;
    }

    @Override
    public ProfileState getBoosterModel() {
        // Created and registered on first use only. Later calls return the same instance, so the
        // model is never registered twice.
        if (boosterModel == null) {
            boosterModel = new ProfileState(PREFIX);
            this.modelRegistry.addModel(boosterModel);
        }
        return boosterModel;
    }

    /**
     * Null until createModels has run.
     */
    @Override
    public ShopBonusModel getVipModel() {
        return vipModel;
    }

    @Override
    public void createModels() {
        // makes sure the booster model exists before the others
        getBoosterModel();

        vipModel = new ShopBonusModel(PREFIX);
        modelRegistry.addModel(vipModel);

        stampModel = new StampCardModel(PREFIX);
        modelRegistry.addModel(stampModel);
    }
}
