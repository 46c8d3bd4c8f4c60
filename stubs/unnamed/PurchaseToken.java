// Stand-in for Google Play Billing's consume parameters (com.android.billingclient, not served).
package unnamed;

public final class PurchaseToken {

    private final String purchaseToken;

    private PurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * An unset token stays null here; Play Billing's builder throws instead.
         */
        public PurchaseToken build() {
            return new PurchaseToken(purchaseToken);
        }
    }
}
