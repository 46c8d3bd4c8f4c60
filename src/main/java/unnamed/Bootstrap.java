package unnamed;

/**
 * The app's boot: started when the application is created, finished once its host has created the
 * game. Logs how long that took.
 */
public class Bootstrap {
    public final Host host;
    public long startTime = -1;
    public boolean finished;

    public Bootstrap(Host host) {
        this.host = host;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        finished = false;
        Logger.log("boot started");
    }

    public void finish() {
        finished = true;
        Logger.log("boot finished in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public boolean isFinished() {
        return finished;
    }
}
