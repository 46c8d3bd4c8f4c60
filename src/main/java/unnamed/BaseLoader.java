package unnamed;

/**
 * Records a store purchase by having it verified; the verdict goes to the given handler.
 */
public abstract class BaseLoader {

    public void record(PurchaseInfo purchase, PurchaseResultHandler handler) {
        onVerify(purchase, handler);
    }

    public abstract void onVerify(PurchaseInfo purchase, PurchaseResultHandler handler);
}
