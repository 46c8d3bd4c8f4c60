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
    public StampCardModel getStampCardModel() {
        return stampModel;
    }

    /** The shop's catalog: the coinpacks and boosters on offer. */
    @Override
    public ProfileState getProfileState() {
        // Created and registered on first use only. Later calls return the same instance, so the
        // model is never registered twice.
        if (boosterModel == null) {
            boosterModel = new ProfileState(provider);
            this.models.addModel(boosterModel);
        }
        return boosterModel;
    }

    /**
     * Null until createModels has run.
     */
    @Override
    public ShopBonusModel getShopBonusModel() {
        return vipModel;
    }

    @Override
    public void createModels() {
        // makes sure the booster model exists before the others
        getProfileState();

        vipModel = new ShopBonusModel(provider);
        models.addModel(vipModel);

        stampModel = new StampCardModel(provider);
        models.addModel(stampModel);
    }

    /** The shop's profile: coinpacks, boosters, prices and the purchase under way. */
    public ProfileState getBoosterModel() {
        return getProfileState();
    }

    /** The profile, whose items the localized positions are applied to. */
    public StampCardModel getStampModel() {
        return getStampCardModel();
    }

    /** The coinpacks and boosters on offer (the catalog). */

    /** The timed shop bonus: its next claim time is what the cheat resets. */

}
