package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Static utility methods pertaining to {@link Future} instances.
 */
public final class Futures extends FuturesBase {

  /**
   * Registers success and failure callbacks to be run on the given executor when the
   * {@code future} completes.
   *
   * @param future The future attaching the callback to.
   * @param callback The callback to invoke when {@code future} is completed.
   * @param executor The executor to run {@code callback} when the future completes.
   */
  public static <V> void addCallback(
          ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
    // Checked eagerly so a null callback fails at registration, not later on the executor.
    Preconditions2.checkNotNull(callback);
    future.addListener(new CallbackRunner<V>(future, callback), executor);
  }

  /**
   * Returns the result of a future that must already be done.
   *
   * @param future The future to read the result from
   * @throws ExecutionException if the future failed
   */
  public static <V> V getDone(Future<V> future) throws ExecutionException {
    // Fails when the future is not yet done, rather than blocking.
    Preconditions2.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return FutureValues.getValue(future);
  }

  public static final class CallbackRunner<V> implements Runnable {
    public final Future<V> future;
    public final FutureCallback<? super V> callback;

    public CallbackRunner(Future<V> future, FutureCallback<? super V> callback) {
      this.future = future;
      this.callback = callback;
    }

    @Override
    public void run() {
      // A failure read directly from an InternalFuture goes to onFailure without going through
      // getDone.
      if (future instanceof InternalFuture) {
        Throwable failure = ErrorUnwrapper.unwrapThrowable((InternalFuture) future);
        if (failure != null) {
          callback.onFailure(failure);
          return;
        }
      }
      final V value;
      try {
        value = getDone(future);
      } catch (ExecutionException e) {
        // Unwraps ExecutionException so the callback sees the original cause.
        callback.onFailure(e.getCause());
        return;
      } catch (RuntimeException | Error e) {
        callback.onFailure(e);
        return;
      }
      // Called outside the try, so an exception from onSuccess is never routed to onFailure.
      callback.onSuccess(value);
    }

    @Override
    public String toString() {
      return ObjectDescriber.toStringHelper(this).addValue(callback).toString();
    }
  }

}
