package unnamed;

/**
 * Told when the games list has been reordered.
 */
public interface GamesListener {
    void onGamesListReorderComplete();
}
