package unnamed;

/**
 * An event the game server pushes to the running game's state.
 */
public class ServerEvent {
}
