/*
 * Keeps a state value shared by a set of listeners, starting tracking when the first listener
 * arrives and stopping it when the last one leaves. Subclasses supply the initial state and the
 * start and stop hooks, and they push new values through setState, which notifies listeners on the
 * task executor. Every change to the listener set or to the state is made under lock.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T>
{
	private static final String TAG = WorkLogger.createTag("ConstraintTracker");

	public final Object lock = new Object();
	public final Context appContext;
	public final TaskExecutor taskExecutor;

	public T state;
	public final Set<ValueListener<T>> listeners = new LinkedHashSet<>();

	public ConstraintTracker(Context context, TaskExecutor taskExecutor)
	{
		this.appContext = context.getApplicationContext();
		this.taskExecutor = taskExecutor;
	}

	public abstract T getInitialState();

	public void addListener(ValueListener<T> valueListener)
	{
		synchronized (lock) {
			// A listener that is already registered gets no call. A new one receives the current
			// state synchronously while the lock is held.
			if (listeners.add(valueListener)) {
				if (listeners.size() == 1) {
					state = getInitialState();
					WorkLogger.getInstance().debug(TAG, String.format("%s: initial state = %s", this.getClass().getSimpleName(), state));
					startTracking();
				}
				valueListener.onResult(state);
			}
		}
	}

	public abstract void startTracking();

	public abstract void stopTracking();

	public void removeListener(ValueListener<T> valueListener)
	{
		synchronized (lock) {
			if (listeners.remove(valueListener)) {
				if (listeners.isEmpty()) {
					stopTracking();
				}
			}
		}
	}

	public void setState(T t)
	{
		synchronized (lock) {
			T state = this.state;
			// Equal values, by reference or by equals, change nothing and notify no one.
			if (state != t && (state == null || !state.equals(t))) {
				this.state = t;
				final List snapshot = (List) new ArrayList<ValueListener>(listeners);
				taskExecutor.getExecutor().execute(new Runnable()
				{
					public void run()
					{
						Iterator iterator = snapshot.iterator();
						while (iterator.hasNext()) {
							ValueListener listener = (ValueListener) iterator.next();
							// The field is read when the task runs, so listeners see whatever
							// state is current then, which may be later than t.
							listener.onResult(ConstraintTracker.this.state);
						}
					}
				});
			}
		}
	}
}
