/*
 * Immutable error value pairing an ErrorType category with a message and optional details.
 */
package unnamed;

@Deprecated
public class ResponseError implements com.fyber.fairbid.vn.a {
    public final ErrorType errorType;
    public final String details;
    public final String message;

    public enum ErrorType {
        ERROR_INVALID_RESPONSE,
        ERROR_INVALID_RESPONSE_SIGNATURE,
        SERVER_RETURNED_ERROR,
        ERROR_OTHER
    }

    public ResponseError(ErrorType errorType, String message, String details) {
        this.errorType = errorType;
        this.message = message;
        this.details = details;
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }

    /**
     * Returns an empty string rather than null, so callers can use the details directly even when
     * none were given.
     */
    public String getDetails() {
        String details = this.details;
        return details == null ? "" : details;
    }
}
