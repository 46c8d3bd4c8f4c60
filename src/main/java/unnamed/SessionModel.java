package unnamed;

/**
 * The game list component's session model, registered with its other models under its key.
 */
public class SessionModel extends DataModel {
    public static final String MODEL_KEY = "Session";

    public SessionModel(ConfigSource store) {
        super(MODEL_KEY, store);
    }
}
