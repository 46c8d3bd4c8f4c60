package unnamed;

/**
 * Accepting a policy (terms, privacy) failed; the message tells why.
 */
public class PolicyAcceptError extends Exception {
    public PolicyAcceptError(String message) {
        super(message);
    }
}
