package unnamed;

/** Runs tasks on its thread: post as soon as it can, postDelayed after a delay with a handle to cancel it. */
public abstract class BaseScheduler {
    public abstract void post(Runnable run);

    public abstract Cancellable postDelayed(Runnable runnable, long ms);
}
