/*
 * Immutable pairing of an error category with the throwable behind it; both are stored as given,
 * with no null checks.
 */
package unnamed;

public class ErrorInfo {

    public final ErrorType type;
    public final Throwable cause;

    public ErrorInfo(ErrorType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public ErrorType getType() {
        return type;
    }

    public static enum ErrorType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }
}
