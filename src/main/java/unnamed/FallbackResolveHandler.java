/*
 * Passes the wrapped chain's value unchanged to the owning FallbackPromise's resolve.
 */
package unnamed;

public class FallbackResolveHandler<O2> implements SuccessCallback<O2> {

    public final FallbackPromise<O2> owner;

    public FallbackResolveHandler(FallbackPromise<O2> owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(O2 result) {
        owner.resolve(result);
    }

}
