package unnamed;

/**
 * Books a purchase at the payments backend before the store is asked (PurchaseRequestTask): the
 * item's store product id, the quantity of a timed coin pack, the campaign action of a coin pack,
 * the payment method and the game played. Its answer is the deposit the purchase is booked under.
 */
public class PurchaseRequest extends ApiRequest {
    public PurchaseRequest(String productId, Integer quantity, Integer customerActionId, PaymentMethod paymentMethod, String gameId, String token) {
        super("purchase", "v1");
        setJsonBody("POST", "productId", productId, "quantity", quantity, "customerActionId", customerActionId, "paymentMethod", paymentMethod, "gameId", gameId);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.payments);
    }
}
