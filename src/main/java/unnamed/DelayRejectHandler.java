/*
 * Forwards the wrapped chain's error unchanged to the owning DelayPromise, which may retry or
 * reject.
 */
package unnamed;

public class DelayRejectHandler implements ErrorCallback {

    public final DelayPromise owner;

    public DelayRejectHandler(DelayPromise owner){
        this.owner = owner;
    }

    @Override
    public void accept(Object err, String msg) {
        owner.accept(err, msg);
    }

}
