package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * The running game: the game context its host creates from the config files, and the executor
 * that runs its work. init replaces any earlier engine.
 */
public class Engine {
    public static Engine instance;

    public final Host host;
    public AppContext gameContext;
    public Executor executor;

    public Engine(Host host) {
        this.host = host;
    }

    public static void init(Host host, Vector<String> paths) {
        Engine engine = new Engine(host);
        instance = engine;
        engine.gameContext = host.createGameContext(paths);
        engine.executor = host.createExecutor(engine.gameContext);
    }

    /**
     * Null before init.
     */
    public static Engine getInstance() {
        return instance;
    }

    public AppContext getGameContext() {
        return gameContext;
    }

    public AppContext getApp() {
        return gameContext;
    }

    public Executor getExecutor() {
        return executor;
    }

    public StateMachine getStateMachine() {
        return gameContext != null ? gameContext.getStateMachine() : null;
    }
}
