package unnamed;

/**
 * The player's profile data of the fun-account component, kept under its own model key.
 */
public class ProfileModel extends DataModel {
    public static final String MODEL_KEY = "Profile";

    public ProfileModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
    }
}
