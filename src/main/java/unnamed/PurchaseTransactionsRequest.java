package unnamed;

public class PurchaseTransactionsRequest extends ApiRequest {
    public PurchaseTransactionsRequest(String token, String period, int count, PurchaseTransactionType[] types) {
        super("transactions/purchases", "v1");
        setQuery("period", period, "count", count, "types", types);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.payments);
    }
}
