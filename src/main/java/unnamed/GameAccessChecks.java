package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

/**
 * The checks a game launch passes before it starts.
 */
public class GameAccessChecks {

    /**
     * Whether the game was already launched in this app session: then no twist is charged again
     * (TwistCallback completes the launch). The session store knows it; nothing is asked of the
     * backend.
     */
    public static AsyncChain<Object, Boolean> createCheck(NrgsApiClient client, GlobalSessionStore store, GameConfig game, StateMachine stateHolder) {
        return AsyncChain.just(store.hasGame(game.getGameId()));
    }
}
