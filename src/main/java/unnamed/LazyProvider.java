/*
 * Holds a supplier that can be set once. Until then the provider is the UNINITIALIZED placeholder,
 * and listeners added meanwhile are chained into one composite listener. setProvider calls that
 * composite once with the real supplier. Listeners added after that are called at once on the
 * caller's thread. The volatile provider field lets addListener take its fast path without
 * locking.
 */
package unnamed;

public class LazyProvider<T> implements Supplier<T>, ProviderListener<T> {
    public static final Supplier<Object> UNINITIALIZED = EmptySupplier.INSTANCE;

    public static final Listener<Object> NOOP_LISTENER = new Listener<Object>() {
        @Override
        public void onProvided(Supplier<Object> provider) {
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> LazyProvider<T> uninitialized() {
        return new LazyProvider<T>((Listener<T>) NOOP_LISTENER, (Supplier<T>) UNINITIALIZED);
    }

    public static <T> LazyProvider<T> fromProvider(final Supplier<T> provider) {
        return new LazyProvider<T>(null, provider);
    }

    public Listener<T> listener;
    public volatile Supplier<T> provider;

    public LazyProvider(final Listener<T> listener, final Supplier<T> provider) {
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public void addListener(final Listener<T> listener) {
        final Supplier<T> provider = this.provider;

        // Fast path: once a provider is set, the listener is called immediately without taking the
        // lock.
        if (provider != UNINITIALIZED) {
            listener.onProvided(provider);
            return;
        }

        final boolean notify;
        final Supplier<T> instantiatedProvider;

        synchronized (this) {
            final Supplier<T> supplier = this.provider;

            // Checks again under the lock, because setProvider may have run since the unlocked
            // read.
            if (supplier != UNINITIALIZED) {
                instantiatedProvider = supplier;
                notify = instantiatedProvider != null;
            } else {
                instantiatedProvider = null;
                notify = false;

                final Listener<T> pastListener = this.listener;

                // Wraps the previous listener so earlier listeners run first: adding A then B
                // makes onProvided call A, then B.
                this.listener = new Listener<T>() {
                    @Override
                    public void onProvided(final Supplier<T> provided) {
                        pastListener.onProvided(provided);
                        listener.onProvided(provided);
                    }
                };
            }
        }

        if (notify) {
            listener.onProvided(instantiatedProvider);
        }
    }

    public void setProvider(final Supplier<T> provider) {
        // Calling a second time throws; an instance made by fromProvider never holds
        // UNINITIALIZED, so it always throws here.
        if (this.provider != UNINITIALIZED) {
            throw new IllegalStateException("provide() can be called only once.");
        }

        final Listener<T> listener;

        synchronized (this) {
            listener = this.listener;

            this.listener = null;
            this.provider = provider;
        }

        // The listener is called outside the lock, so listeners may call back into this object.
        listener.onProvided(provider);
    }

    @Override
    public T get() {
        return this.provider.get();
    }

    public static Object emptyValue() {
        return null;
    }
}
