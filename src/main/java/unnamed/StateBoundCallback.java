package unnamed;

/**
 * Success callback bound to the state or presenter that made it: a TaskScheduledListener owner
 * is told of it so it can cancel it when it leaves, and once cancelled the result is dropped.
 */
public class StateBoundCallback<T> implements SuccessCallback<T>, Cancellable {
    public final Object lock = new Object();
    public SuccessCallback<T> callback;
    public boolean cancelled = false;

    public StateBoundCallback(Object owner, SuccessCallback<T> callback) {
        this.callback = callback;
        if (owner instanceof TaskScheduledListener) {
            ((TaskScheduledListener) owner).onTaskScheduled(this);
        }
    }

    @Override
    public void onSuccess(T result) {
        SuccessCallback<T> target;
        synchronized (lock) {
            target = cancelled ? null : callback;
        }
        if (target != null) {
            target.onSuccess(result);
        }
    }

    @Override
    public boolean cancel() {
        synchronized (lock) {
            cancelled = true;
            callback = null;
        }
        return true;
    }
}
