package unnamed;

/**
 * The running game's view side: the game's script calls go into its web view, and the game
 * state's name is handed on to the screen.
 */
public interface GameContext {
    void executeScript(String script);

    void setStateName(String stateName);
}
