package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The game core: every game the app knows (its catalogue, which the game list's games are looked up
 * in), the game list's settings, kept in the app's file store, and the game session running now:
 * the game being started, its launch data, and what the game was left with.
 */
public class GameCore {
    public final SizeProvider store;

    /** Core settings every game launch sends on as headers. */
    public final Hashtable<String, String> settings = new Hashtable<String, String>();

    /** Every game the app knows (the game backend's games); the game list keeps those of them it names. */
    public GameConfig[] allGames;

    public GameConfig currentGame;
    public GameLaunchData launchData;
    /** What the game was left with: a LobbyMessage, or the launch data; the lobby is entered with it. */
    public Object exitMessage;

    public GameCore(SizeProvider store) {
        this.store = store;
    }

    public Hashtable<String, String> getSettings() {
        return settings;
    }

    public GameConfig[] getAllGames() {
        return allGames;
    }

    public void setAllGames(GameConfig[] games) {
        this.allGames = games;
    }

    /** The known games that pass the filter (an empty list before they are loaded). */
    public List<GameConfig> applyFilter(GameHost.ListFilter filter) {
        return new ArrayList<GameConfig>(filter.apply(allGames != null ? Arrays.asList(allGames) : new ArrayList<GameConfig>()));
    }

    /** The game being started (set before its state is pushed), or null. */
    public GameConfig getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(GameConfig game) {
        this.currentGame = game;
    }

    public GameLaunchData getLaunchData() {
        return launchData;
    }

    public void setLaunchData(GameLaunchData data) {
        this.launchData = data;
    }

    public void setExitMessage(Object message) {
        this.exitMessage = message;
    }

    /** The payload the game state hands the lobby when it pops: what the game was left with. */
    public Object getExitTransition() {
        return exitMessage;
    }
}
