/*
 * A v1 transactions/fun request querying period, count and types, with the token in a header.
 */
package unnamed;

public class FunTransactionsRequest extends ApiRequest {
    public FunTransactionsRequest(String token, String period, int count, FunTransactionType[] types) {
        super("transactions/fun", "v1");
        setQuery("period", period, "count", count, "types", types);
        addHeader("X-nrgs-token", token);
    }
}
