package unnamed;

/**
 * Told of the player's last played games (newest first) once the user model has them.
 */
public interface ParamReceiver {

    void onLastPlayedGamesUpdated(GameCollection games, RoomOrderEntry[] lastPlayed);
}
