/*
 * Startup step that gathers shop promotions, events and the daily bonus offer, then runs a
 * promotion load and a notification check before moving to ASK_FOR_USER_CONSENT. The three fetches
 * start together through AsyncChain.allOf, and the other two are chained after them. The
 * constructor resolves the login, coin-shop and router-provided account model once, so onEnter
 * only reads fields.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.NrgsUserCoreComponent;
import unnamed.ChallengeNotifier;
import unnamed.CoinShopComponent;
import unnamed.ComponentHolder;
import unnamed.AppContext;
import unnamed.TaskFactory;

public class StartupSequenceStateFetchPromotions extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.ASK_FOR_USER_CONSENT;
    public final NrgsUserCoreComponent loginComponent;
    public final CoinShopComponent purchaseComponent;
    public final ChallengeNotifier navigator;

    public StartupSequenceStateFetchPromotions(final StartupSequence category, final AppContext context) {
        super(category, NEXT_STATE, context);
        final ComponentHolder registry = context.getComponentRegistry();
        // Looked up in the constructor, so these components must already be in the registry when
        // the state is built.
        this.loginComponent = (NrgsUserCoreComponent)registry.getComponent(NrgsUserCoreComponent.COMPONENT_KEY);
        this.purchaseComponent = (CoinShopComponent)registry.getComponent(CoinShopComponent.COMPONENT_KEY);
        this.navigator = ((AppStateRouter)registry.getComponent(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getAccountModel();
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_fetching_shop_promotions"));
        final AsyncChain chain = AsyncChain.allOf(TaskFactory.fetchShopPromotions(this.getComponent(), this.loginComponent.getSession(), this.purchaseComponent.getShop().getProfileState()), this.getComponent().getPromotionService().fetchEvents(), this.getComponent().getDailyBonusOffer().fetch());
        // The arguments to then are evaluated here on entry, but they are chained to follow the
        // allOf group; load is called with the literal 1.
        final AsyncChain orElseWithData = chain.then(this.purchaseComponent.getPromotionLoader().load(1)).then(TaskFactory.checkNotifications(this.getComponent().getGameClient(), this.getComponent().getOrientation(), this.navigator));
        // The finalizer proceeds even if any stage fails, so missing promotions never block startup.
        orElseWithData.setFinalizer(new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        }).start();
    }
}
