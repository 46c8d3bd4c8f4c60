package unnamed;

/** Runs work in the background or on the main thread. */
public abstract class TaskDispatcher {
    public abstract void executeInBackground(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToMain(Runnable runnable);
}
