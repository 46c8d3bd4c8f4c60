package unnamed;

/**
 * Receives the value of a step that succeeded.
 */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
