package unnamed;

public class LinearEasing {

    /**
     * A single shared curve, created once when this class is loaded.
     */
    public static final Ease DEFAULT = new LinearEase();

}
