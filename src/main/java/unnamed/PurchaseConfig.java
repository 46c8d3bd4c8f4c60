/*
 * An immutable pair of flags, built through Builder. Builder.build refuses any configuration that
 * lacks one-time product support, so every instance it returns has pendingOneTimeProductsSupported
 * true. The subscription flag is copied from the builder as set.
 */
package unnamed;

/**
 * Settings for pending purchases of one-time products and subscriptions.
 */
public final class PurchaseConfig {
    public final boolean pendingOneTimeProductsSupported;
    public final boolean pendingSubscriptionsSupported;

    public PurchaseConfig(boolean pendingOneTimeProductsSupported, boolean pendingSubscriptionsSupported) {
        this.pendingOneTimeProductsSupported = pendingOneTimeProductsSupported;
        this.pendingSubscriptionsSupported = pendingSubscriptionsSupported;
    }

    /**
     * The marker argument is ignored. This only delegates to the two-argument constructor.
     */
    public PurchaseConfig(boolean z, boolean z2, EmptyMarker defaultConstructorMarker) {
        this(z, z2);
    }

    public static Builder builder() {
        // Passes null for the marker, which the Builder constructor ignores.
        return new Builder(null);
    }

    public final boolean getPendingSubscriptionsSupported() {
        return this.pendingSubscriptionsSupported;
    }

    public final boolean getPendingOneTimeProductsSupported() {
        return this.pendingOneTimeProductsSupported;
    }

    /**
     * Builder for {@link PurchaseConfig}.
     */
    public static final class Builder {
        public boolean pendingOneTimeProductsSupported;
        /**
         * No builder method shown sets this, so it stays false unless assigned through this public
         * field.
         */
        public boolean pendingSubscriptionsSupported;

        public Builder() {
        }

        public Builder(EmptyMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Enables support for pending purchases of one-time products.
         *
         * @return this builder
         */
        public final PurchaseConfig.Builder enableOneTimeProducts() {
            this.pendingOneTimeProductsSupported = true;
            return this;
        }

        /**
         * Builds the configuration.
         *
         * @throws IllegalArgumentException if pending one-time products are not supported
         */
        public final PurchaseConfig build() {
            // For example, builder().enableOneTimeProducts().build() yields one-time true and
            // subscriptions false, while builder().build() throws.
            if (this.pendingOneTimeProductsSupported) {
                // The literal true matches the flag just checked.
                return new PurchaseConfig(true, this.pendingSubscriptionsSupported, null);
            }
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
    }
}
