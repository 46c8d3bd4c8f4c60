package unnamed;

import java.util.Hashtable;

/**
 * The answer to a logout; on success the client forgets its tokens and login.
 */
public class LogoutResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new LogoutResponse(body, headers, code);
        }
    };

    public LogoutResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
    }
}
