/*
 * Lazily builds and hands out the component's collection, session and round models, creating each
 * on its first request and registering it with the inherited models registry once. The methods are
 * synchronized so concurrent callers share one instance, and createModels simply forces all three
 * into existence.
 */
package com.rennonex.app.mvc.components.game_list.models;

import unnamed.DelegateProvider;
import unnamed.GameCollection;
import unnamed.GameListModels;
import unnamed.GameRound;
import unnamed.ModelsProviderBase;
import unnamed.SessionModel;

public class GameListModelsProvider extends ModelsProviderBase implements GameListModels {

    public SessionModel sessionModel;
    public GameCollection listModel;
    public GameRound detailModel;

    public GameListModelsProvider(DelegateProvider provider) {
        super(provider);
    }

    @Override
    public synchronized GameCollection getGameCollection() {
        // A model assigned to the public field beforehand is returned as is and is never
        // registered here.
        if (listModel == null) {
            listModel = new GameCollection(provider);
            models.addModel(listModel);
        }
        return listModel;
    }

    @Override
    public synchronized GameRound getGameRound() {
        if (detailModel == null) {
            detailModel = new GameRound(provider);
            models.addModel(detailModel);
        }
        return detailModel;
    }

    @Override
    public GameCollection getGameList() {
        return getGameCollection();
    }

    public synchronized SessionModel getSessionModel() {
        if (sessionModel == null) {
            sessionModel = new SessionModel(provider);
            models.addModel(sessionModel);
        }
        return sessionModel;
    }

    @Override
    public synchronized void createModels() {
        getGameCollection();
        getSessionModel();
        getGameRound();
    }
}
