/*
 * Reads the ConsentBonus reply: FACTORY builds one from the body, headers and status code, and the
 * constructor takes Amount from the body.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The ConsentBonus answer: {Amount}.
 */
public class ConsentBonusParsers extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new ConsentBonusParsers(body, headers, code);
        }
    };

    public Long amount;

    public ConsentBonusParsers(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // Amount stays null when the body gives none.
        amount = getOptionalLong("Amount", null);
    }
}
