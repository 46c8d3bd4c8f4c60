package unnamed;

public class ValidatePurchaseRequest extends ApiRequest {
    public ValidatePurchaseRequest(PaymentMethod paymentMethod, String productId, String transactionData, Long points, Integer quantity, String token) {
        super("purchase/validate", "v2");
        setJsonBody("POST", "paymentType", paymentMethod, "productId", productId, "receipt", transactionData, "points", points, "quantity", quantity);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.payments);
    }
}
