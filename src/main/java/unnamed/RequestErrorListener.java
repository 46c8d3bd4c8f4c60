package unnamed;

/**
 * Request connection error listener contract.
 */
public interface RequestErrorListener {
    /**
     * Callback to consume onRequestError
     * @param errorCode {@link ErrorCode}
     */
    void onRequestError(ErrorCode errorCode);
}
