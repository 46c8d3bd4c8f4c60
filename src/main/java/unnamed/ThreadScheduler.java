package unnamed;

/**
 * The app context's scheduler (AppContext.threadScheduler), bound to its context by init.
 */
public interface ThreadScheduler extends Scheduler {
    void init(AppContext context);
}
