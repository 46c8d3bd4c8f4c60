package unnamed;

/**
 * Shared single instances, created once when this class loads.
 */
public class StrategyConstants {
    public static final LoaderStrategy DEFAULT_LOADER = new DefaultLoaderStrategy();
    public static final LoaderStrategy FAST_LOADER = new FastLoaderStrategy();
    public static final LoaderStrategy SLOW_LOADER = new SlowLoaderStrategy();
}
