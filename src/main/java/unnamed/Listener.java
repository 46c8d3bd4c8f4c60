package unnamed;

/**
 * Told the supplier once a lazily provided value is set (see LazyProvider).
 */
public interface Listener<T> {
    void onProvided(Provider<T> provider);
}
