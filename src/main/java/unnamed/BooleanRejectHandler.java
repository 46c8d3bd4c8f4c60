/*
 * Ignores the error and resolves the owning BooleanPromise with its flag.
 */
package unnamed;

public class BooleanRejectHandler implements ErrorCallback {
    public final BooleanPromise owner;

    public BooleanRejectHandler(BooleanPromise owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object err, String msg) {
        owner.resolve(owner.flag);
    }
}
