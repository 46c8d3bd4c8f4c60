/*
 * FACTORY builds an instance from each parsed body, headers and status code, and the constructor
 * reads the newsletter flag from the body.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The player's marketing settings: {receivingNewsletter}.
 */
public class MarketingSettingsResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new MarketingSettingsResponse(body, headers, code);
        }
    };

    public Boolean receivingNewsletter;

    public MarketingSettingsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // The field is a Boolean and its default is null, so three states are possible.
        receivingNewsletter = getOptionalBoolean("receivingNewsletter", null);
    }
}
