/*
 * Startup step with NEXT_STATE -1. When the session record holds a current game id, it starts a
 * loader for that session and proceeds from the loader's completion runnable. Otherwise it
 * proceeds at once.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AsyncChain;
import unnamed.ChallengeNotifier;
import unnamed.AppContext;
import unnamed.RoomListUtils;
import unnamed.SessionRecord;

public class StartupSequenceStateUnfinishedSession extends StartupSequenceState {
    public static final int NEXT_STATE = -1;
    public SessionRecord sessionRecord;
    public ChallengeNotifier navigator;

    public StartupSequenceStateUnfinishedSession(final StartupSequence category, final AppContext context, final SessionRecord sessionRecord, final ChallengeNotifier navigator) {
        super(category, NEXT_STATE, context);
        this.sessionRecord = sessionRecord;
        this.navigator = navigator;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        // Only the exact id -1 skips the loader; any other value, 0 included, loads the session.
        if (this.sessionRecord.getCurrentGameId() == -1) {
            proceed();
        } else {
            // proceed runs only when the loader calls this runnable, so the step waits on it; the
            // 0 argument is passed as is.
            final AsyncChain chain = RoomListUtils.createUnfinishedSessionLoader(this.getComponent().getGameClient(), this.sessionRecord, this.navigator, this.getComponent().getStateHolder(), 0, new Runnable() {
                @Override
                public void run() {
                    proceed();
                }
            });
            chain.start();
        }
    }
}
