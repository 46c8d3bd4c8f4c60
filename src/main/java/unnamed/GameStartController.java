package unnamed;

import com.ixledor.gta.app.states.game.StateGTAGame;

/**
 * Takes the game-start requests that reach a running game (GameUpdateEvent, as the lobby's game
 * list takes them): the player leaves this game for the requested one, unless it is the one
 * already running.
 */
public class GameStartController extends ItemList<AppContext> {
    public final StateGTAGame state;

    public GameStartController(StateGTAGame state) {
        super(state);
        this.state = state;
    }

    public void handleMessage(BaseRecord message) {
        if (message instanceof GameUpdateEvent && !message.isEnabled()) {
            message.enable();
            state.launchRace(GameLaunchMessage.withCount(((GameUpdateEvent) message).value), null);
        }
    }
}
