package unnamed;

/**
 * The platform's ask for the player's consent to tracking: whether the platform has one, and the
 * player's answer so far.
 */
public interface ConsentTracker {
    boolean isSupported();

    Status getStatus();

    enum Status {
        NotSet, Restricted, Denied, Authorized
    }
}
