package unnamed;

/**
 * Runs its task only while the state it is bound to is the active one; a late call after the
 * state was left does nothing.
 */
public class StateBoundRunnable implements Runnable {
    public final ViewState state;
    public final Runnable task;

    public StateBoundRunnable(ViewState state, Runnable task) {
        this.state = state;
        this.task = task;
    }

    @Override
    public void run() {
        if (state.isActiveState()) {
            task.run();
        }
    }
}
