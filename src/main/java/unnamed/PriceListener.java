package unnamed;

/**
 * Answers a request for the store's prices of some products.
 */
public interface PriceListener {
    void onResponse(PriceResponse priceResponse);
}
