package unnamed;

/**
 * Shared single instances, created once when this class loads.
 */
public class QuartEasing {
    public static final QuartEase DEFAULT_LOADER = new QuartEaseIn();
    public static final QuartEase FAST_LOADER = new QuartEaseOut();
    public static final QuartEase SLOW_LOADER = new QuartEaseInOut();
}
