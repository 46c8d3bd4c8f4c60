package unnamed;

/**
 * Asks the running game state to switch to another game.
 */
public class GameLaunchMessage {
    public final int gameId;

    public GameLaunchMessage(int gameId) {
        this.gameId = gameId;
    }

    public static GameLaunchMessage withCount(int gameId) {
        return new GameLaunchMessage(gameId);
    }
}
