/*
 * Drops the value and resolves the owning BooleanPromise with the negated flag.
 */
package unnamed;

public class BooleanResolveHandler implements SuccessCallback {
    public final BooleanPromise owner;

    public BooleanResolveHandler(BooleanPromise owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        owner.resolve(!owner.flag);
    }
}
