package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's prices by product id; unsuccessful when the store could not be asked.
 */
public class PriceResponse {
    public final boolean successful;
    public final Map<String, PriceEntry> prices = new HashMap<>();

    public PriceResponse(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The product's price, or null when the store has none for it. */
    public PriceEntry getPrice(String productId) {
        return prices.get(productId);
    }
}
