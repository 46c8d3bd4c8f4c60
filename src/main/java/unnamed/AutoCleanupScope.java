package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the cancellable tasks an owner schedules; release() cancels them all at once.
 */
public class AutoCleanupScope {
    public final List<Cancellable> tasks = new ArrayList<>();

    public synchronized void add(Cancellable task) {
        tasks.add(task);
    }

    public synchronized void release() {
        for (Cancellable task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }
}
