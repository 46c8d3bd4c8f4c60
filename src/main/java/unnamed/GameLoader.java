package unnamed;

/**
 * The store's side of the shop (DependencyProvider.getTertiary): buys a product in the store, takes
 * up purchases an earlier run left unfinished, and asks the store's prices.
 */
public interface GameLoader {
    /** Buys the product in the store; the listener hears how it ended, the progress when it starts and ends. */
    void purchase(String productId, ShopListener listener, PaymentProvider payment, ResponseCallback backend, RequestLifecycleListener progress);

    /** The backend has taken the purchase request for the product: buys it in the store. */
    void handleResult(String productId, ShopListener listener, PaymentProvider payment, ResponseCallback backend, RequestLifecycleListener progress);

    /** Hands the store's bought but unconsumed purchases on for recording; the listener hears each outcome. */
    void resume(ShopListener listener, PaymentProvider payment, ResponseCallback backend);

    /** Asks the store's prices of the products; the listener gets them, or an unsuccessful answer. */
    void requestPrices(String[] productIds, PriceListener listener, RequestLifecycleListener progress);
}
