package unnamed;

/**
 * The game list component's models: the game collection and the game round.
 */
public interface GameListModels {
    GameCollection getGameCollection();

    GameRound getGameRound();

    /**
     * The game collection, as the cheats list it.
     */
    GameCollection getGameList();
}
