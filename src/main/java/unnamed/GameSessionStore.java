package unnamed;

/**
 * The running game's session as the game state keeps it: its launch data (the game host's
 * GameRound slot info, which the launch stores before the game state opens) and the message the
 * game was left with, which the lobby is switched back to with.
 */
public class GameSessionStore extends GameCore {
    public final GameRound round;
    public Object exitMessage;

    public GameSessionStore(SizeProvider store, GameRound round) {
        super(store);
        this.round = round;
    }

    public GameLaunchData getLaunchData() {
        return round.getSlotInfo();
    }

    public void setLaunchData(GameLaunchData data) {
        round.setSlotInfo(data);
    }

    /** The config of the game launched, or null before any launch. */
    public GameConfig getCurrentGame() {
        GameLaunchData data = getLaunchData();
        return data != null ? data.getConfig() : null;
    }

    public void setExitMessage(Object message) {
        this.exitMessage = message;
    }

    public Object getExitTransition() {
        return exitMessage;
    }
}
