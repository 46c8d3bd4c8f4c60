package unnamed;

/**
 * The game list's games by id, each with whether its files are downloaded and up to date (the
 * game downloader's isReady). ScreenRequestController leaves its queue alone when a launched game
 * is ready to open at once.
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
    public final DownloadManager2 downloader;

    public GameReadyRegistry(GameCollection games, DownloadManager2 downloader) {
        this.games = games;
        this.downloader = downloader;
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
        return new Entry(game, downloader != null && downloader.isReady(game.getGameKey()));
    }
}
