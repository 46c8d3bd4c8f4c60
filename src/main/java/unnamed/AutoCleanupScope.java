package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the cancellable tasks an owner schedules; release() cancels them all at once.
 */
public class AutoCleanupScope implements TaskScheduledListener {
    public final List<Cancellable> tasks = new ArrayList<>();

    public synchronized void add(Cancellable task) {
        tasks.add(task);
    }

    /** A task scheduled for this owner joins the ones release() cancels. */
    @Override
    public void onTaskScheduled(Cancellable task) {
        add(task);
    }

    public synchronized void release() {
        for (Cancellable task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }
}
