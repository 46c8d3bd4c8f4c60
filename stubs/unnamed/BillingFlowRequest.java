// Stand-in for Google Play Billing's purchase flow parameters (com.android.billingclient, not served).
package unnamed;

import java.util.List;

public final class BillingFlowRequest {

    private final List<ProductEntry> productEntries;

    private BillingFlowRequest(List<ProductEntry> productEntries) {
        this.productEntries = productEntries;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ProductEntry> getProductEntries() {
        return productEntries;
    }

    public static final class Builder {
        private List<ProductEntry> productEntries;

        public Builder setProductEntries(List<ProductEntry> productEntries) {
            this.productEntries = productEntries;
            return this;
        }

        /**
         * build accepts a null or empty list here, unlike Play Billing's BillingFlowParams, whose
         * build throws IllegalArgumentException when no product details are given.
         */
        public BillingFlowRequest build() {
            return new BillingFlowRequest(productEntries);
        }
    }

    public static final class ProductEntry {
        private final BillingHelper productDetails;

        private ProductEntry(BillingHelper productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder builder() {
            return new Builder();
        }

        public BillingHelper getProductDetails() {
            return productDetails;
        }

        public static final class Builder {
            private BillingHelper productDetails;

            public Builder setProductDetails(BillingHelper productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductEntry build() {
                return new ProductEntry(productDetails);
            }
        }
    }
}
