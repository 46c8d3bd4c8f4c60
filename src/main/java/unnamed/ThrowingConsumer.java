package unnamed;

/**
 * A {@link java.util.function.Consumer}-like function that can throw checked exceptions.
 */
public interface ThrowingConsumer<E> {
    /**
     * Implementations may throw any checked exception, so callers must handle Exception.
     */
    void accept(E element) throws Exception;
}
