/*
 * Callback that receives a Throwable through onError.
 */
package unnamed;

public interface ErrorListener {
    void onError(Throwable error);
}
