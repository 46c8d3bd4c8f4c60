/*
 * Parses the payment statistics body into two counts, and FACTORY builds it from the parsed
 * Hashtable, headers and status.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The player's payment statistics: {numDeposits, numPurchases}.
 */
public class PaymentStatisticsResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new PaymentStatisticsResponse(body, headers, code);
        }
    };

    public int numDeposits;
    public int numPurchases;

    public PaymentStatisticsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // A missing count reads as 0, so an absent count and zero look the same.
        numDeposits = getInteger("numDeposits", 0);
        numPurchases = getInteger("numPurchases", 0);
    }
}
