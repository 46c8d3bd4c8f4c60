/*
 * Drops the error and resolves the owning FallbackPromise with its fallback value instead.
 */
package unnamed;

public class FallbackRejectHandler<O2> implements ErrorCallback {
    public final FallbackPromise<O2> owner;

    public FallbackRejectHandler(FallbackPromise<O2> owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object err, String msg) {
        owner.resolve(owner.fallback);
    }
}
