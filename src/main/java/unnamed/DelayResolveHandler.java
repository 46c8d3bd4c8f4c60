/*
 * Resolves the owning DelayPromise with the wrapped chain's value unchanged.
 */
package unnamed;

public class DelayResolveHandler implements SuccessCallback {

    public final DelayPromise owner;

    public DelayResolveHandler(DelayPromise owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        owner.resolve(result);
    }

}
