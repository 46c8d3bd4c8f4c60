// Stand-in for Google Play Billing's product details query (com.android.billingclient, not served).
package unnamed;

import java.util.List;

public final class ProductDetailsQuery {

    private final List<Item> productList;

    private ProductDetailsQuery(List<Item> productList) {
        this.productList = productList;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Item> getProductList() {
        return productList;
    }

    public static final class Builder {
        private List<Item> productList;

        public Builder setProductList(List<Item> productList) {
            this.productList = productList;
            return this;
        }

        /**
         * An empty or unset product list is accepted here, while Play Billing's query parameters
         * builder throws on it.
         */
        public ProductDetailsQuery build() {
            return new ProductDetailsQuery(productList);
        }
    }

    public static final class Item {
        private final String productId;
        private final String productType;

        private Item(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * An unset id or type stays null here; Play Billing's product builder throws instead.
             */
            public Item build() {
                return new Item(productId, productType);
            }
        }
    }
}
