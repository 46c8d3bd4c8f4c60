package unnamed;

/**
 * Asks for a game to be launched (count is its game id), e.g. from a challenge milestone or a race;
 * while enabled, the screens that sent it block further launches.
 */
public class GameLaunchMessage extends BaseRecord {
    public final int count;
    public final boolean enabled;

    public GameLaunchMessage(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public static GameLaunchMessage withCount(int gameId) {
        return new GameLaunchMessage(gameId, true);
    }
}
