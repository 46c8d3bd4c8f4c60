package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs callables one after another on the executor by chaining each onto the previous tail task.
 */
public class BackgroundTaskQueue {

  public final Object lock = new Object();
  public final Executor executor;
  public final ThreadLocal<Boolean> workerFlag = new ThreadLocal<>();
  /**
   * Starts as an already completed task, so the first enqueued callable can run at once.
   */
  public Task<Void> tail = Tasks.forResult(null);

  /** Initializes a BackgroundTaskQueue with the given Executor */
  public BackgroundTaskQueue(Executor executor) {
    this.executor = executor;
    this.executor.execute(
        new Runnable() {
          @Override
          public void run() {
            // Only the thread that runs this marks itself. isOnBackgroundThread is true only
            // there, so it depends on the executor reusing that thread.
            workerFlag.set(true);
          }
        });
  }

  /** @return Executor to execute the BackgroundTaskQueue on */
  public Executor getExecutor() {
    return executor;
  }

  public final <T> Continuation<Void, T> toContinuation(final Callable<T> continuation) {
    return new Continuation<Void, T>() {
      @Override
      public T then(Task<Void> task) throws Exception {
        return continuation.call();
      }
    };
  }

  public final <T> Task<Void> ignoreResult(Task<T> task) {
    return task.continueWith(
        this.executor,
        new Continuation<T, Void>() {
          @Override
          public Void then(Task<T> task) throws Exception {
            // Returns null without reading the result, so the tail succeeds even when the task
            // failed.
            return null;
          }
        });
  }

  /** @throws IllegalStateException when not running on the Background worker thread. */
  public void assertOnBackgroundThread() {
    if (!isOnBackgroundThread()) {
      throw new IllegalStateException("Not running on background worker thread as intended.");
    }
  }

  public final boolean isOnBackgroundThread() {
    return Boolean.TRUE.equals(workerFlag.get());
  }

  /**
   * Enqueues a Continuation for serial execution on the executor.
   *
   * @param continuation The callable to run.
   * @return A <code>Task</code> returned that resolves to the result of the callable.
   */
  public <T> Task<T> enqueue(Callable<T> continuation) {
    // Reading and replacing tail must be atomic. Otherwise two callers could chain onto the same
    // tail and run side by side.
    synchronized (lock) {
      Task<T> newTask = tail.continueWith(executor, toContinuation(continuation));
      // We want the Task in the chain to return T, but for proper chaining of tasks, we need
      // the queue to only hold Task<Void>. As such, we convert this to Task<Void> now.
      tail = ignoreResult(newTask);
      return newTask;
    }
  }

  /**
   * Enqueues a Continuation for serial execution on the executor.
   *
   * @param continuation The callable to run to obtain the next <code>Task</code>.
   * @return A <code>Task</code> returned that resolves to the result of the resulting <code>Task
   *     </code> obtained from continuation.
   */
  public <T> Task<T> enqueueTask(Callable<Task<T>> continuation) {
    synchronized (lock) {
      // The next queued item waits for the Task the callable returns, not just for the callable
      // itself.
      Task<T> newTask = tail.continueWithTask(executor, toContinuation(continuation));
      tail = ignoreResult(newTask);
      return newTask;
    }
  }
}
