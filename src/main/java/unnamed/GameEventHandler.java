package unnamed;

/**
 * An event handler for the bindings of a game component; they stay connected until stop.
 */
public class GameEventHandler extends EventHandler {
    public final GameComponent gameComponent;

    public GameEventHandler(GameComponent gameComponent) {
        this.gameComponent = gameComponent;
    }
}
