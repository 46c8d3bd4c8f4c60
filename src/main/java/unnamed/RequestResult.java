package unnamed;

/**
 * What a client call returns at once: whether the call started, and a handle to cancel it.
 */
public class RequestResult {
    public OperationResult result;
    public Cancellable cancelable;

    public RequestResult(OperationResult result) {
        this(result, null);
    }

    public RequestResult(OperationResult result, Cancellable cancelable) {
        this.result = result;
        this.cancelable = cancelable;
    }
}
