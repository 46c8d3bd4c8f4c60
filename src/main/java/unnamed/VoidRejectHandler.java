/*
 * Forwards the wrapped chain's error unchanged to the owning VoidPromise's accept.
 */
package unnamed;

public class VoidRejectHandler<O2> implements ErrorCallback {
    public final VoidPromise<O2> owner;

    public VoidRejectHandler(VoidPromise<O2> owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object err, String msg) {
        owner.accept(err, msg);
    }
}
