/*
 * Bridges a factory-built ScheduledFuture to a resolvable future. The factory receives a Completer
 * whose set and onFailure complete this future, while getDelay and compareTo read from the wrapped
 * future. When this future finishes, the wrapped one is cancelled, and the interrupt flag from
 * wasInterrupted is passed on.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@SuppressLint("RestrictedApi")
public class DelegatingScheduledFuture<V> extends BaseResolvableFuture<V> implements ScheduledFuture<V> {
    public interface Completer<T> {
        void set(T value);
        void onFailure(Throwable error);
    }

    public interface FutureFactory<T> {
        ScheduledFuture<?> create(Completer<T> delegate);
    }

    public final ScheduledFuture<?> delegate;

    public DelegatingScheduledFuture(FutureFactory<V> factory) {
        // The factory runs inside the constructor, so the Completer may be called before
        // construction has finished; the wrapped future is then cancelled once create returns.
        delegate = factory.create(new Completer<V>() {
            @Override
            public void set(V value) {
                DelegatingScheduledFuture.this.set(value);
            }

            @Override
            public void onFailure(Throwable error) {
                DelegatingScheduledFuture.this.setException(error);
            }
        });
        if (isDone()) {
            delegate.cancel(wasInterrupted());
        }
    }

    @Override
    public void afterDone() {
        // delegate is still null when completion happened inside factory.create; the constructor's
        // own isDone check covers that case.
        if (delegate != null) {
            delegate.cancel(wasInterrupted());
        }
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return delegate.getDelay(unit);
    }

    @Override
    public int compareTo(Delayed o) {
        return delegate.compareTo(o);
    }
}
