package unnamed;

/**
 * When the last game launch started (elapsed real time, ms); 0 before any launch.
 */
public class LaunchTimer {
    public long startTime;

    public void start() {
        startTime = android.os.SystemClock.elapsedRealtime();
    }
}
