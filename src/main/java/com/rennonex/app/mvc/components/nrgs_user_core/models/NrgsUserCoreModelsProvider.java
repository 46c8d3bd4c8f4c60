/*
 * Supplies the user core model: createModels builds one UserData from the inherited provider and
 * registers it, and getUserCoreModel returns null until createModels has run.
 */
package com.rennonex.app.mvc.components.nrgs_user_core.models;

import unnamed.DelegateProvider;
import unnamed.ModelsProviderBase;
import unnamed.UserData;

public class NrgsUserCoreModelsProvider extends ModelsProviderBase {
    public UserData userCoreModel;

    public NrgsUserCoreModelsProvider(DelegateProvider provider) {
        super(provider);
    }

    @Override
    public void createModels() {
        userCoreModel = new UserData(provider);
        models.addModel(userCoreModel);
    }

    public UserData getUserCoreModel() {
        return userCoreModel;
    }

}
