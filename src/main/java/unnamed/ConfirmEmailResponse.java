package unnamed;

import java.util.Hashtable;

/**
 * The answer to an email confirmation (NrgsApiClient.confirmEmail): empty on success, {message}
 * on failure.
 */
public class ConfirmEmailResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new ConfirmEmailResponse(body, headers, code);
        }
    };

    public String message;

    public ConfirmEmailResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        message = getStringOrDefault("message", null);
    }

    /** The server's message; null when it sent none. */
    @Override
    public String getMessage() {
        return message;
    }
}
