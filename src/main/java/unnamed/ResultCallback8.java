/*
 * Callback reporting that an operation completed, or failed with an error message.
 */
package unnamed;

public interface ResultCallback8 {
    void onComplete();
    void onError(String errorMessage);
}
