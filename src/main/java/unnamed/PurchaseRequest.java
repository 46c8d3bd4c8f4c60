package unnamed;

public class PurchaseRequest extends ApiRequest {
    public PurchaseRequest(String pushToken, Integer productId, Integer quantity, PaymentMethod paymentMethod, String currencyCode, String token) {
        super("purchase", "v1");
        setJsonBody("POST", "pushToken", pushToken, "productId", productId, "quantity", quantity, "paymentMethod", paymentMethod, "currencyCode", currencyCode);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.payments);
    }
}
