package unnamed;

/**
 * A request that failed because the network could not be reached.
 */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
