package unnamed;

/**
 * Outcome of starting a call: code 0 is success; the clients use 100x and -100x for their own
 * errors.
 */
public class OperationResult {
    public int code;

    public OperationResult() {
        this(0);
    }

    public OperationResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return isSuccess() ? "OK" : "error " + code;
    }
}
