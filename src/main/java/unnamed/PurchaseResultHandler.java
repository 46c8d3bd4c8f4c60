package unnamed;

/**
 * Takes the outcome of a purchase (a BillingResult) together with the purchase it is about.
 */
public interface PurchaseResultHandler {
    void handleResult(Object result, Object purchaseInfo);
}
