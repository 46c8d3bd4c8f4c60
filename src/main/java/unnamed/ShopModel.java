package unnamed;

/**
 * The shop's model, stored under "ShopModel": the game that is open while the shop is used, so
 * the settings and level-up screens can check that game's own options.
 */
public class ShopModel extends DataModel {
    public static final String MODEL_KEY = "ShopModel";
    public static final String CURRENT_GAME = "currentGame";
    public static final String LAUNCH_DATA = "launchData";

    public ShopModel(ConfigSource source) {
        super(MODEL_KEY, source);
        add(CURRENT_GAME, GameConfig.class);
        add(LAUNCH_DATA, GameLaunchData.class);
    }

    /** How the open game was launched, or null outside a game. */
    public GameLaunchData getLaunchData() {
        return get(LAUNCH_DATA, null);
    }

    /** The game being launched: its launch data and, with it, its config as the open game. */
    public void setLaunchData(GameLaunchData launchData) {
        beginTransaction()
                .set(LAUNCH_DATA, launchData)
                .set(CURRENT_GAME, launchData != null ? launchData.getConfig() : null)
                .commit();
    }

    /** The open game, or null outside a game. */
    public GameConfig getCurrentGame() {
        return get(CURRENT_GAME, null);
    }

    /** The open game's id; only valid while getGame() is not null. */
    public int getGameId() {
        return getCurrentGame().getGameId();
    }
}
