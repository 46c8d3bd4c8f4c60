/*
 * Passes the given ConfigSource to DataModel under the constant key "components".
 */
package unnamed;

/**
 * Holds components config
 */
public class ComponentsModel extends DataModel {

    public static final String MODEL_KEY = "components";

    public ComponentsModel(ConfigSource input) {
        super(MODEL_KEY, input);
    }

}
