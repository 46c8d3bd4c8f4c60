package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

/**
 * A parsed JSON response: its table of values with the typed getters of HttpHeaders, the response
 * headers and the status code. A value that can't be read marks result as failed.
 */
public class ResponseObject extends PropertyTable implements ServerResponse, RetryableResponse {
    public final Hashtable headers;
    public final int code;
    public NetworkCallContext callContext;
    public MessageSink listener;

    public ResponseObject(Hashtable body, Hashtable headers, int code) {
        super(body);
        this.headers = headers;
        this.code = code;
    }

    @Override
    public int getStatusCode() {
        return code;
    }

    public String getMessage() {
        // A failed answer's message is the one its "errors" table gives (as ErrorResponse reads it),
        // else the answer's own "message" (the status text when it has none).
        String errors = code / 100 != 2 ? StatusCodes.formatErrors(getOptionalHashtable("errors", null)) : null;
        return errors != null ? errors : getStringOrDefault("message", result.getMessage());
    }

    /** The message of a failed response (what getMessage gives). */
    public String getErrorMessage() {
        return getMessage();
    }

    /** The text of a failed response's error (what getMessage gives). */

    /** The error of a failed call, as its message. */
    public void setCallContext(NetworkCallContext callContext, MessageSink errorHandler) {
        this.callContext = callContext;
        this.listener = errorHandler;
    }

    /**
     * Sends the call again; without a call context an error result with code 1004.
     */
    public RequestResult buildResult() {
        NetworkCallContext cctx = this.callContext;
        if (cctx == null) {
            return new RequestResult(new OperationResult(1004));
        }
        return cctx.executeWithFallback(this.listener);
    }
}
