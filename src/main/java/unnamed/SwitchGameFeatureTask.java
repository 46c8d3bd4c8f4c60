package unnamed;

import com.ixledor.gta.app.states.game.StateGTAGame;
import com.rennonex.app.mvc.states.StateMachine;

/**
 * Switches to a challenge's game when the player may leave the running one: inside a running
 * game the game is switched in place, elsewhere the lobby's game list is asked to start it
 * (GameUpdateEvent), as the challenges screen does.
 */
public class SwitchGameFeatureTask implements StateMachine.Task {
    public final boolean canCloseGame;
    public final int gameId;

    public SwitchGameFeatureTask(boolean canCloseGame, int gameId) {
        this.canCloseGame = canCloseGame;
        this.gameId = gameId;
    }

    public static SwitchGameFeatureTask create(boolean canCloseGame, int gameId) {
        return new SwitchGameFeatureTask(canCloseGame, gameId);
    }

    @Override
    public void run(StateMachine machine) {
        if (!canCloseGame) {
            return;
        }
        ViewState current = machine.getCurrentState();
        if (current instanceof StateGTAGame) {
            ((StateGTAGame) current).launchRace(GameLaunchMessage.withCount(gameId), null);
        } else {
            machine.dispatchEvent(GameUpdateEvent.of(gameId));
        }
    }
}
