/*
 * Builds a v2 validateExternalShopPurchase request on the payments channel, with the receipt
 * fields as alternating name/value parameters and the access token as a header.
 */
package unnamed;

public class ShopPurchaseValidationRequest extends RequestBase {
    public ShopPurchaseValidationRequest(PaymentMethod paymentMethod, String receipt, String receiptCheck, Long depositId, Integer customerActionId,
                                         String accessToken) {
        super("validateExternalShopPurchase", "v2",
                new Object[]{"paymentType", paymentMethod != null ? paymentMethod.toString() : null, "receipt", receipt, "receiptCheck", receiptCheck,
                "depositId", depositId, "CustomerActionId", customerActionId});
        addHeader("X-nrgs-token", accessToken);
        setChannel(Channel.payments);
    }
}
