package unnamed;

/**
 * Told how a shop purchase ended: completed (with the store's purchase), failed, or cancelled by
 * the player. The coin shop component hands each outcome on to its listeners.
 */
public interface ShopListener {
    void onPurchaseComplete(String productId, PurchaseInfo purchaseInfo);

    void onPurchaseError(String productId, OperationResult result);

    void onPurchaseCancelled(String productId);
}
