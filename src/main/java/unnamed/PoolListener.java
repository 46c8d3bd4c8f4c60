/*
 * Callback receiving a response object on success or an error on failure.
 */
package unnamed;

public interface PoolListener {

    void onSuccess(Object responseObject);

    void onFailure(Object error);
}
