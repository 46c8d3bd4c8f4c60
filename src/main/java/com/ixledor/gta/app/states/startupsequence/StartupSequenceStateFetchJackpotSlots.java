/*
 * Startup step that runs TaskFactory.createPurchaseTask with the game client, the player and the
 * jackpotSlots collection on the default executor. It then moves on to
 * FETCH_GAME_ICON_DOWNLOAD_SIZE.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AsyncChain;
import unnamed.GameCollection;
import unnamed.AppContext;
import unnamed.AsyncExecutors;
import unnamed.TaskFactory;
import unnamed.UserModel;

public class StartupSequenceStateFetchJackpotSlots extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_GAME_ICON_DOWNLOAD_SIZE;
    public UserModel player;
    /**
     * Only handed to the task; the state itself never reads or changes the collection.
     */
    public GameCollection jackpotSlots;

    public StartupSequenceStateFetchJackpotSlots(final StartupSequence category, final AppContext context, final UserModel player, final GameCollection jackpotSlots) {
        super(category, NEXT_STATE, context);
        this.player = player;
        this.jackpotSlots = jackpotSlots;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_fetching_jackpot_slots"));
        // The task is built on each entry, so a re-entered state runs a fresh task against the
        // current game client.
        final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, TaskFactory.createPurchaseTask(getComponent().getGameClient(), player, jackpotSlots));
        // The finalizer proceeds on success and on failure alike, so a failed jackpot fetch never
        // blocks startup.
        chain.setFinalizer(new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        }).start();
    }
}
