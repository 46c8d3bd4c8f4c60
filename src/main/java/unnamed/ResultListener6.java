/*
 * Receives either a Theme result or an error code and message.
 */
package unnamed;

public interface ResultListener6 {
    void onResult(Theme task);
    void onError(int errorCode, String errorMessage);
}
