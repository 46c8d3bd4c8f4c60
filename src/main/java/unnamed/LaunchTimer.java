package unnamed;

/**
 * Times a game's launch: started when the game starts loading.
 */
public class LaunchTimer {
    public long startedAt = -1;

    public void start() {
        startedAt = System.currentTimeMillis();
    }

    /** Milliseconds since start, or -1 before it. */
    public long getElapsed() {
        return startedAt < 0 ? -1 : System.currentTimeMillis() - startedAt;
    }
}
