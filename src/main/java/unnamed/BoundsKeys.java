package unnamed;

/**
 * Names of a sprite rectangle's values.
 */
public class BoundsKeys {
    public static final String X = "x";
    public static final String Y = "y";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
}
