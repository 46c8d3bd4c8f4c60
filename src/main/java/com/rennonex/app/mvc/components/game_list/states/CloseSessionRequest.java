/*
 * Asynchronous step that asks the game service to close the cached unfinished session, finishing
 * once the service answers through CloseSessionCallback.
 */
package com.rennonex.app.mvc.components.game_list.states;

import unnamed.CompletionCallback;
import unnamed.Logger;

public class CloseSessionRequest extends CompletionCallback {
    private final StateUnfinishedSession session;

    public CloseSessionRequest(StateUnfinishedSession s) {
        super();
        session = s;
    }

    @Override
    public void process(Object command) {
        Long sessionId = session.sessionCache.getGameSessionId();
        // Without a session id there is nothing to close, so the step reports a message through
        // accept instead of calling the service.
        if (sessionId != null)
        {
            session.gameSessionService.closeUnfinishedGameSession(sessionId, new CloseSessionCallback(this), null);
        }
        else
        {
            Logger.log("StateUnfinishedSession - The GameSessionId id is null");
            accept(null, "The GameSessionId id is null");
        }
    }

    public static void onCloseResult(CloseSessionRequest request) {
        request.complete();
    }


}
