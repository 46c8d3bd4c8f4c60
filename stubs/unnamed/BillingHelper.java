// Stand-in for Google Play Billing's product details (com.android.billingclient, not served): the
// product id and, when the store knows one, its price.
package unnamed;

public final class BillingHelper {

    private final String productId;
    private final PriceInfo priceInfo;

    /**
     * Any caller can make one here, unlike Play Billing's ProductDetails, which has no public
     * constructor and comes from the store's product query.
     */
    public BillingHelper(String productId, PriceInfo priceInfo) {
        this.productId = productId;
        this.priceInfo = priceInfo;
    }

    public String getProductId() {
        return productId;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public static final class PriceInfo {
        private final String formattedPrice;
        private final long priceMicros;
        private final String currencyCode;

        public PriceInfo(String formattedPrice, long priceMicros, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceMicros() {
            return priceMicros;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }
    }
}
