package unnamed;

/**
 * The player's profile data of the fun-account component, kept under its own model key: what the
 * last status fetch answered and when it was fetched.
 */
public class ProfileModel extends DataModel {
    public static final String MODEL_KEY = "Profile";

    public static final String IDS = "ids";
    public static final String LEVEL = "level";
    public static final String POINTS = "points";
    public static final String MAX_BET = "maxBet";
    public static final String LAST_UPDATE = "lastUpdate";
    public static final String TIMESTAMP = "timestamp";

    public ProfileModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(IDS, int[].class);
        add(LEVEL, Integer.class);
        add(POINTS, Long.class);
        add(MAX_BET, Long.class);
        add(LAST_UPDATE, Long.class);
        add(TIMESTAMP, Long.class);
    }

    /** When the status was last fetched, in milliseconds. */
    public void setTimestamp(long timestamp) {
        beginTransaction().set(TIMESTAMP, timestamp).commit();
    }

    public void update(int[] ids, int level, long points, long maxBet, long lastUpdate) {
        beginTransaction().set(IDS, ids).set(LEVEL, level).set(POINTS, points).set(MAX_BET, maxBet)
                .set(LAST_UPDATE, lastUpdate).commit();
    }

    /** The player's item ids from the last status fetch (none before it). */
    public int[] getItemIds() {
        return get(IDS, new int[0]);
    }
}
