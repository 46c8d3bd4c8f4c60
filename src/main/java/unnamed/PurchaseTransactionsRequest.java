package unnamed;

/** The types are listed by their names (PurchaseTransactionType, or ShopItemType's api names). */
public class PurchaseTransactionsRequest extends ApiRequest {
    public PurchaseTransactionsRequest(String token, String period, int count, Enum<?>[] types) {
        super("transactions/purchases", "v1");
        setQuery("period", period, "count", count, "types", types);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.payments);
    }
}
