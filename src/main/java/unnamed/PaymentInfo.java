package unnamed;

/**
 * What a purchase was paid with: the promotion it came from, the payment method and its details,
 * and the store's transaction id where there is one.
 */
public interface PaymentInfo {
    String getPromotionId();

    String getPaymentMethod();

    String getPaymentDetails();

    /** Null where no store transaction stands behind the info. */
    default String getTransactionId() {
        return null;
    }
}
