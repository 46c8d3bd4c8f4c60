package unnamed;

import java.util.concurrent.Executor;

/**
 * Executor that hands each command to the game's scheduler.
 */
public class ThreadExecutor implements Executor {
    public final Scheduler scheduler;

    public ThreadExecutor(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void execute(Runnable command) {
        scheduler.post(command);
    }
}
