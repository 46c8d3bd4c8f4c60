package unnamed;

/**
 * The player's friends, stored under "FriendsModel"; the app's models provider creates and
 * registers it.
 */
public class FriendsModel extends DataModel {
    public static final String MODEL_KEY = "FriendsModel";

    public FriendsModel(ConfigSource source) {
        super(MODEL_KEY, source);
    }
}
