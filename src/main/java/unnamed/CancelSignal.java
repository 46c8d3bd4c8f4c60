/*
 * Tracks a one-shot cancellation flag under this object's own lock, runs an optional listener when
 * cancelled, and forwards the cancel to a platform CancellationSignal held as a plain Object.
 * cancel sets waiting while it calls out without holding the lock. setOnCancelListener waits for
 * that flag to clear, so a listener is never swapped in the middle of a callback, and it calls a
 * newly set listener at once if cancellation has already happened.
 */
package unnamed;

import android.os.Build;
import android.os.CancellationSignal;

public final class CancelSignal {
  public boolean cancelled;
  public boolean waiting;
  public Object signal;
  public OnCancelListener cancelListener;

  public CancelSignal() {}

  public boolean isCancelled() {
    synchronized (this) {
      return cancelled;
    }
  }

  /**
   * Only the first call acts; later calls return at once. The listener and signal are copied under
   * the lock and called outside it, so a callback that calls back into this object does not
   * deadlock. The finally block clears waiting and wakes waiters even if a callback throws.
   */
  public void cancel() {
    final OnCancelListener listener;
    final Object localSignal;
    synchronized (this) {
      if (cancelled) {
        return;
      }
      cancelled = true;
      waiting = true;
      listener = cancelListener;
      localSignal = signal;
    }
    try {
      if (listener != null) {
        listener.onCancel();
      }
      if (localSignal != null && Build.VERSION.SDK_INT >= 16) {
        CancelSignal.CancelSignalApi16.cancel(localSignal);
      }
    } finally {
      synchronized (this) {
        waiting = false;
        notifyAll();
      }
    }
  }

  public void setOnCancelListener(OnCancelListener listener) {
    synchronized (this) {
      awaitNotBusy();
      if (cancelListener == listener) {
        return;
      }
      cancelListener = listener;
      if (!cancelled || listener == null) {
        return;
      }
    }
    listener.onCancel();
  }

  /**
   * The caller must hold this object's lock, since wait needs the monitor. Interrupts are
   * swallowed and the loop keeps waiting.
   */
  public final void awaitNotBusy() {
    while (waiting) {
      try {
        wait();
      } catch (InterruptedException ignored) {
        // ignore
      }
    }
  }

  public interface OnCancelListener {
    void onCancel();
  }

  public static class CancelSignalApi16 {
    public static void cancel(Object signal) {
      ((CancellationSignal)signal).cancel();
    }

    public static CancellationSignal createSignal() {
      return new CancellationSignal();
    }
  }
}
