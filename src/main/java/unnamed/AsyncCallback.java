/*
 * Receives an asynchronous result or a cancellation; onSuccess forwards the result to onResult
 * with a null context.
 */
package unnamed;

import android.annotation.SuppressLint;

public abstract class AsyncCallback<I> {

  public abstract void onResult(@SuppressLint("UnknownNullness") I result,
      UsageTimeConstants context);

  public abstract void onCancel();

  public void onSuccess(@SuppressLint("UnknownNullness") I result) {
    this.onResult(result, null);
  }
}
