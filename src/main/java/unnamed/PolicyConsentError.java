package unnamed;

/**
 * Sending a consent failed; the message tells why.
 */
public class PolicyConsentError extends Exception {
    public PolicyConsentError(String message) {
        super(message);
    }
}
