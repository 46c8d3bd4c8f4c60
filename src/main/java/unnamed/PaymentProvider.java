package unnamed;

/**
 * Keeps the payment details (promotion, payment method) of the purchase under way.
 */
public interface PaymentProvider {
    void clearShopData();

    void applyPaymentInfo(PaymentInfo info);

    boolean hasPromotion();

    PaymentInfo getPaymentInfo();
}
