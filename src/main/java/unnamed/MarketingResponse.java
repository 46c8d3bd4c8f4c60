/*
 * FACTORY turns each parsed body, headers and status code into an instance whose message field is
 * read from the body.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The answer to a change of the marketing settings: {message}.
 */
public class MarketingResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new MarketingResponse(body, headers, code);
        }
    };

    public String message;

    public MarketingResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // The default is null, so message may be null and callers must allow for that.
        message = getStringOrDefault("message", null);
    }
}
