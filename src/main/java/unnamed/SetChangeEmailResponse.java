package unnamed;

import java.util.Hashtable;

/**
 * The answer to a change of e-mail address (changeEmail v1, POST): {message}, or the "errors"
 * table when refused.
 */
public class SetChangeEmailResponse extends ErrorResponse {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new SetChangeEmailResponse(body, headers, code);
        }
    };

    public SetChangeEmailResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
    }
}
