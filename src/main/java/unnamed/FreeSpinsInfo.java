package unnamed;

/**
 * The answer of a free-spins request that failed: the error text the server gave (null when it gave
 * none), which the profile refresh shows in its error dialog.
 */
public class FreeSpinsInfo {
    public final String errorMessage;

    public FreeSpinsInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
