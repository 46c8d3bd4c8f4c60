/*
 * Holds one product type string and is built only through the nested Builder, which refuses a
 * missing type.
 */
package unnamed;

public final class Product {

    public static class Builder {

        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Product build() {
            // Throws when setProductType was never called or was given null; an empty string still
            // passes.
            if(productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new Product(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private final String productType;

    private Product(Builder builder) {
        productType = builder.productType;
    }

    public final String getProductType() {
        return productType;
    }
}
