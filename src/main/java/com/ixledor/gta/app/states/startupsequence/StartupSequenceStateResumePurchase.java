/*
 * Startup step that resumes a pending purchase and then moves straight on to FETCH_TIMED_BONUS
 * without waiting for it. While the state is active it listens to the coin shop. A completed or
 * failed purchase queues a success or failure notification for the lobby when a navigator exists,
 * and cancellation is ignored. The listener is added on entry and removed on exit.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.ChallengeNotifier;
import unnamed.CoinShopComponent;
import unnamed.AppContext;
import unnamed.ResponseHandler;
import unnamed.OperationResult;
import unnamed.GameLoader;
import unnamed.PurchaseInfo;
import unnamed.DependencyProvider;
import unnamed.ShopListener;

public class StartupSequenceStateResumePurchase extends StartupSequenceState implements ShopListener {
    public static final int NEXT_STATE = StartupStep.FETCH_TIMED_BONUS;
    public DependencyProvider purchaseHandler;
    public CoinShopComponent purchaseComponent;
    public ChallengeNotifier navigator;

    public StartupSequenceStateResumePurchase(final StartupSequence category, final AppContext context, final DependencyProvider purchaseHandler, final CoinShopComponent purchaseComponent, final ChallengeNotifier navigator) {
        super(category, NEXT_STATE, context);
        this.purchaseHandler = purchaseHandler;
        this.purchaseComponent = purchaseComponent;
        this.navigator = navigator;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        // Registered before resume starts, so results reported during resume already reach this
        // state.
        this.purchaseComponent.addListener((ShopListener)this);
        getController().setStatusText(localize("loc_startup_pending_purchase"));
        final ResponseHandler loader = this.purchaseHandler.getSecondary();
        final GameLoader executor = this.purchaseHandler.getTertiary();
        try {
            executor.resume(this.purchaseComponent, this.purchaseComponent, loader);
        }
        catch (Exception e) {
            // Any exception from resume is only printed, and the step still proceeds.
            e.printStackTrace();
        }
        // Proceeds whether or not resume has finished the purchase.
        proceed();
    }

    @Override
    public void onExit(int state) {
        super.onExit(state);
        this.purchaseComponent.removeListener((ShopListener)this);
    }

    @Override
    public void onPurchaseComplete(final String transactionId, final PurchaseInfo purchaseResult) {
        // With a null navigator the purchase result is not shown at all.
        if (this.navigator != null) {
            this.navigator.show(ChallengeNotifier.NotificationType.PENDING_PURCHASE_SUCCESS, ChallengeNotifier.QueueTarget.LOBBY);
        }
    }

    @Override
    public void onPurchaseError(final String transactionId, final OperationResult purchaseError) {
        if (this.navigator != null) {
            this.navigator.show(ChallengeNotifier.NotificationType.PENDING_PURCHASE_FAILURE, ChallengeNotifier.QueueTarget.LOBBY);
        }
    }

    @Override
    public void onPurchaseCancelled(final String transactionId) {
    }
}
