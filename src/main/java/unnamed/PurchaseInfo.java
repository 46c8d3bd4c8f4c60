package unnamed;

/**
 * A store purchase as the shop hands it on: the product, its receipt (the purchase's JSON), the
 * receipt's signature and the store's order id.
 */
public class PurchaseInfo {
    public final String productId;
    public final String token;
    public final String data;
    public final String orderId;

    public PurchaseInfo(String productId, String token, String data, String orderId) {
        this.productId = productId;
        this.token = token;
        this.data = data;
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }

    public String getData() {
        return data;
    }
}
