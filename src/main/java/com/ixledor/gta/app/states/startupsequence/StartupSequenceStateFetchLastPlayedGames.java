/*
 * Startup step that runs GameHelpers.createBonusCheckTask on the default executor. The task gets
 * the game client, the given player, the game host's models filter, the app settings and the
 * context's own player. The step then advances to FETCH_PROMOTIONS whether the task succeeded or
 * not.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AsyncChain;
import unnamed.GameCollection;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.GameHost;
import unnamed.AsyncExecutors;
import unnamed.UserModel;

public class StartupSequenceStateFetchLastPlayedGames extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_PROMOTIONS;
    public final UserModel player;

    public StartupSequenceStateFetchLastPlayedGames(final StartupSequence category, final AppContext context, final UserModel player) {
        super(category, NEXT_STATE, context);
        this.player = player;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_syncing_user_progress"));
        // The collection comes from the GameHost in the component registry, so that host must be
        // registered before this state is entered.
        final GameCollection gameCollection = ((GameHost) this.getComponent().getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
        final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, GameHelpers.createBonusCheckTask(this.getComponent().getGameClient(), this.player, gameCollection, this.getComponent().getAppSettings(), this.getComponent().getPlayer()));
        // A finalizer rather than a success handler, so a failed check never halts startup.
        chain.setFinalizer(new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        }).start();
    }
}
