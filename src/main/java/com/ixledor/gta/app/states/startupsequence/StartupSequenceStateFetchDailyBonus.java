/*
 * Asks the daily bonus component for its status on a background executor, then moves on to
 * resuming purchases. The finalizer proceeds on success and failure alike, so a failed bonus fetch
 * never stops the startup sequence.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.AsyncChain;
import unnamed.CompletionCallback;
import unnamed.StartupStep;
import unnamed.AsyncExecutors;
import unnamed.NrgsUserFunComponent;

public class StartupSequenceStateFetchDailyBonus extends StartupSequenceState {
    
    public static final int NEXT_STATE = StartupStep.RESUME_PURCHASE;


    public final NrgsUserFunComponent dailyBonusSource;

    public StartupSequenceStateFetchDailyBonus(StartupSequence controller, AppContext context, NrgsUserFunComponent dailyBonusSource) {
        super(controller, NEXT_STATE, context);
        this.dailyBonusSource = dailyBonusSource;
    }

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        getController().setStatusText(localize("loc_fetching_shop_promotions") + "(2)");

        // The component supplies the task itself, and this state only schedules it.
        CompletionCallback fetchTask = this.dailyBonusSource.fetchStatus();

        AsyncChain.executeVia(AsyncExecutors.BACKGROUND, fetchTask)
            .setFinalizer(new Runnable() {
                @Override
                public void run() {
                    proceed();
                }
            }).start();
    }
}
