/*
 * A lazily created singleton that passes background work, main-thread checks and main-thread
 * posting to a replaceable delegate, which starts as a SimpleDispatcher. The two static Executors
 * look up the singleton on every call, so they always use the delegate that is current at that
 * moment.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorDispatcher extends TaskDispatcher {
    public static volatile ExecutorDispatcher instance;
    /**
     * The singleton is resolved at each execute call, not when this field is initialised.
     */
    public static final Executor postExecutor = runnable -> ExecutorDispatcher.getInstance().postToMain(runnable);
    public static final Executor executor =  runnable -> ExecutorDispatcher.getInstance().executeInBackground(runnable);
    public final TaskDispatcher defaultDelegate = new SimpleDispatcher();
    /**
     * Can be swapped at run time; defaultDelegate keeps the original so it can be restored.
     */
    public TaskDispatcher delegate = defaultDelegate;

    public static Executor getExecutor() {
        return executor;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the lock ensures only one is ever created.
     */
    public static ExecutorDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ExecutorDispatcher.class) {
            if (instance == null) {
                instance = new ExecutorDispatcher();
            }
        }
        return instance;
    }


    @Override
    public void executeInBackground(Runnable runnable) {
        this.delegate.executeInBackground(runnable);
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }

    @Override
    public void postToMain(Runnable runnable) {
        this.delegate.postToMain(runnable);
    }
}
