/*
 * Adapts a Releasable into a Callable so its release can run wherever a Callable is accepted; call
 * returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Calls {@link Releasable#release()} on the wrapped instance.
 */
public final class ReleaseTask implements Callable<Object> {

    public final Releasable task;

    public ReleaseTask(Releasable task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        task.release();
        return null;
    }
}
