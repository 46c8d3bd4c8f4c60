/*
 * Declares a view widget that is also a game context and can be handed a game to run along with a
 * callback.
 */
package unnamed;

public interface GamePageWidget extends ViewWidget, GameContext {
    void execute(GameFactory2 game, Runnable onGameFinished);
}
