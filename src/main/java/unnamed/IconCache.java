package unnamed;

/**
 * The game icons' cache that the splash waits for: each pass of the startup does one preparation
 * step until it is ready.
 */
public interface IconCache {

    boolean isReady();

    void prepare();
}
