/*
 * Builds a purchase reply from the server's headers, data and status code via the ResponseObject
 * constructor; only a successful result reads the booked deposit id, and FACTORY creates instances
 * from the same three values.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The answer to a purchase request: the deposit the purchase was booked under.
 */
public class PurchaseResponse extends ResponseObject {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
            return new PurchaseResponse(responseHeaders, responseData, serverResponseCode);
        }
    };

    public Long depositId;

    public PurchaseResponse(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
        super(responseHeaders, responseData, serverResponseCode);
        if (result.isSuccess()) {
            // Stays null on failure, or when the reply has no depositId, since null is the default
            // passed.
            depositId = getOptionalLong("depositId", null);
        }
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
