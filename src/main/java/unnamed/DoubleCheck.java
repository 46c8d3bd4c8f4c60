package unnamed;

/** A {@link Provider} that caches the result of its delegate, using double-checked locking. */
public final class DoubleCheck<T> implements Provider<T> {

	public static final Object UNINITIALIZED = new Object();

	public volatile Provider<T> delegate;
	/**
	 * The sentinel tells "not yet computed" apart from a cached null result.
	 */
	public volatile Object instance = UNINITIALIZED;

	public DoubleCheck(Provider<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public T get() {
		Object result = instance;
		if (result == UNINITIALIZED) {
			synchronized (this) {
				// Re-read under the lock, because another thread may have filled it since the
				// first check.
				result = instance;
				if (result == UNINITIALIZED) {
					result = delegate.get();
					// instance is read again after delegate.get(). A recursive get() during that
					// call may already have cached a different value, and then checkRecursion
					// throws.
					instance = checkRecursion(instance, result);
					// Once cached, the delegate is never called again.
					delegate = null;
				}
			}
		}
		return (T) result;
	}

	/** Returns a {@link DoubleCheck} wrapping the given {@link Provider}. */
	public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
		Preconditions4.checkNotNull(delegate);
		// An existing DoubleCheck is returned as is, never wrapped twice.
		return (delegate instanceof DoubleCheck) ? delegate : new DoubleCheck<T>(delegate);
	}

	/** Throws if an instance was already cached and differs from the new one. */
	public static Object checkRecursion(Object currentInstance, Object newInstance) {
		boolean memoized = currentInstance != UNINITIALIZED;
		if (memoized && currentInstance != newInstance) {
			throw new IllegalStateException("Scoped provider was invoked recursively returning "
				+ "different results: " + currentInstance + " & " + newInstance + ". This is likely "
				+ "due to a circular dependency.");
		}
		return newInstance;
	}
}
