package unnamed;

/**
 * Runs a runnable on behalf of the owner it was scheduled for.
 */
public class ScheduledRunnable implements Runnable {
    public final Object owner;
    public final Runnable runnable;

    public ScheduledRunnable(Object owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
