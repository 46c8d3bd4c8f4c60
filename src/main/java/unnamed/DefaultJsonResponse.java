package unnamed;

import java.util.Hashtable;

/**
 * A plain JSON reply with no answer type of its own: what a batch parses when the request in
 * flight names no factory. A login that fails with one does not lock the login view. token is the
 * reply's token, if it sends one.
 */
public class DefaultJsonResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new DefaultJsonResponse(body, headers, code);
        }
    };

    public String token;

    public DefaultJsonResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        token = getStringOrDefault("token", null);
    }
}
