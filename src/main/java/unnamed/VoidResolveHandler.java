/*
 * Ignores the wrapped chain's value and resolves the owning VoidPromise with null.
 */
package unnamed;

public class VoidResolveHandler<O2> implements SuccessCallback {

    public final VoidPromise<O2> owner;

    public VoidResolveHandler(VoidPromise<O2> owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        owner.resolve(null);
    }

}
