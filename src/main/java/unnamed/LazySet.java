/*
 * Holds suppliers and turns them into a set of their values on the first get(). Under the object's
 * lock, get() builds a concurrent set, calls each pending supplier once, then sets pending to null
 * so later calls skip the lock. add() queues a supplier before that point and calls it at once
 * afterwards.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazySet<T> implements Supplier<Set<T>> {

	public volatile Set<T> resolved = null;
	public volatile Set<Supplier<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap<Supplier<T>, Boolean>());

	public LazySet(final Collection<Supplier<T>> collection) {
		pending.addAll(collection);
	}

	public static LazySet<?> wrap(final Collection<Supplier<?>> collection) {
		// Passes the given collection, of any kind, to the constructor.
		return new LazySet<>((Collection) collection);
	}

	public synchronized void add(final Supplier<T> supplier) {
		if (resolved == null) {
			pending.add(supplier);
		} else {
			resolved.add(supplier.get());
		}
	}

	@Override
	public Set<T> get() {
		if (pending != null) {
			synchronized (this) {
				if (resolved == null) {
					resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
					resolveAll();
				}
			}
		}
		// Callers get a read-only view, while add() still writes to the set behind it.
		return Collections.unmodifiableSet(resolved);
	}

	public final synchronized void resolveAll() {
		for (final Supplier<T> holder : pending) {
			resolved.add(holder.get());
		}
		pending = null;
	}

}
