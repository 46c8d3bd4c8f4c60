package unnamed;

/**
 * Told by GameHost when the games list has finished reordering.
 */
public interface GamesListener {
    void onGamesListReorderComplete();
}
