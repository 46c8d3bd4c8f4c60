package unnamed;

/**
 * A game that a GamePageWidget runs in its web view: the page to load.
 */
public interface GameFactory2 {
    String getGameUrl();
}
