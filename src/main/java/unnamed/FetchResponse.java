package unnamed;

import java.util.Hashtable;

/**
 * The player's payment statistics: {numDeposits, numPurchases}.
 */
public class FetchResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new FetchResponse(body, headers, code);
        }
    };

    public int numDeposits;
    public int numPurchases;

    public FetchResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        numDeposits = getInteger("numDeposits", 0);
        numPurchases = getInteger("numPurchases", 0);
    }
}
