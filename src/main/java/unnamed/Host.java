package unnamed;

import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * What the engine needs from the platform: the game context, built from the config paths, and the
 * executor that runs its work. initializeGame creates the game.
 */
public interface Host {
    Executor createExecutor(AppContext gameContext);

    AppContext createGameContext(Vector<String> paths);

    void initializeGame();
}
