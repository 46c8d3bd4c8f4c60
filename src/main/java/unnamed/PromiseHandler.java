package unnamed;

/**
 * Receives the outcome of an AsyncChain step: accept for a rejection, resolve for a value.
 */
public interface PromiseHandler<T> {
    void accept(Object err, String msg);

    void resolve(T value);
}
