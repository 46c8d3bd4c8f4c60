package unnamed;

import java.util.Hashtable;

/**
 * The game list's settings, kept in the app's file store, and the game session running now: the
 * game being started, its launch data, and what the game was left with.
 */
public class SettingsStore {
    public final SizeProvider store;

    /** Core settings every game launch sends on as headers. */
    public final Hashtable<String, String> settings = new Hashtable<String, String>();

    public GameConfig currentGame;
    public GameLaunchData launchData;
    /** What the game was left with: a LobbyMessage, or the launch data; the lobby is entered with it. */
    public Object exitMessage;

    public SettingsStore(SizeProvider store) {
        this.store = store;
    }

    public Hashtable<String, String> getSettings() {
        return settings;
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
