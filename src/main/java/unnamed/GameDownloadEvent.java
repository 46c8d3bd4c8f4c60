package unnamed;

/**
 * Asks the game list to scroll to a game: the game's id; create is equivalent to the
 * constructor.
 */
public class GameDownloadEvent extends BaseRecord {
    public final int gameId;

    public GameDownloadEvent(int gameId) {
        this.gameId = gameId;
    }

    public static GameDownloadEvent create(int gameId) {
        return new GameDownloadEvent(gameId);
    }
}
