/*
 * Startup step that runs TaskFactory.createLoadTask for the timedBonus component when the game
 * client holds an access token. In either case it then moves to FETCH_JACKPOTSLOTS.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AsyncChain;
import unnamed.AppContext;
import unnamed.MenuComponent;
import unnamed.AsyncExecutors;
import unnamed.TaskFactory;

public class StartupSequenceStateFetchTimedBonus extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_JACKPOTSLOTS;
    public MenuComponent timedBonus;

    public StartupSequenceStateFetchTimedBonus(final StartupSequence category, final AppContext context, final MenuComponent timedBonus) {
        super(category, NEXT_STATE, context);
        this.timedBonus = timedBonus;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_fetching_bonus_info"));
        if (getComponent().getGameClient().hasAccessToken()) {
            final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, TaskFactory.createLoadTask(getComponent().getGameClient(), timedBonus));
            // A finalizer, so a failed load still proceeds.
            chain.setFinalizer(new Runnable() {
                @Override
                public void run() {
                    proceed();
                }
            }).start();
        } else {
            // Both paths lead to the same next step; only the load is skipped without a token.
            proceed();
        }
    }
}
