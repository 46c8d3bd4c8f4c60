package unnamed;

/**
 * Supplies a value of type T on each call to get.
 */
public interface Supplier3<T> {
    T get();
}
