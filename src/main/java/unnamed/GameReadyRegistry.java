package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.rennonex.app.mvc.states.StateMachine;

/**
 * The game list's games by id, each with whether it is open (a GAME state on the state
 * machine's stack runs it). ScreenRequestController leaves its queue alone while a launched game
 * is still open, and shows its messages (an error the game was left with among them) once the
 * game is left.
 */
public class GameReadyRegistry {

    public static class Entry {
        public final GameConfig game;
        public final boolean ready;

        public Entry(GameConfig game, boolean ready) {
            this.game = game;
            this.ready = ready;
        }
    }

    public final GameCollection games;
    public final StateMachine machine;

    public GameReadyRegistry(GameCollection games, StateMachine machine) {
        this.games = games;
        this.machine = machine;
    }

    public boolean contains(int gameId) {
        return games != null && games.getGameById(gameId) != null;
    }

    /** Null for a game the list does not hold. */
    public Entry get(int gameId) {
        GameConfig game = games != null ? games.getGameById(gameId) : null;
        if (game == null) {
            return null;
        }
        ViewState open = machine != null ? machine.findStateInStack(AppStateRouter.StateType.GAME) : null;
        GameConfig running = open instanceof StateGameBase ? ((StateGameBase) open).getCurrentGameConfig() : null;
        return new Entry(game, running != null && running.getGameId() == gameId);
    }
}
