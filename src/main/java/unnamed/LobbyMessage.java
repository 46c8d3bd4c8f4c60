package unnamed;

/**
 * Handed to a game state when the player goes back to the lobby; such an exit keeps it as the
 * exit message and a resume with it skips the reconnect.
 */
public class LobbyMessage {
}
