package unnamed;

/**
 * Creating the account failed; the message tells why.
 */
public class RegistrationError extends Exception {
    public RegistrationError(String message) {
        super(message);
    }
}
