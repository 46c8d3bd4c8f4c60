package unnamed;

/**
 * A backend's answer as the clients hand it on: built by an ObjectFactory from the body, the
 * headers and the status code.
 */
public interface ServerResponse<T> {
    int getStatusCode();

    default int getCode() {
        return getStatusCode();
    }

    /** The code the error texts are looked up by: the status code. */
    default int getErrorCode() {
        return getStatusCode();
    }

    /** The message of a failed response; none here. */
    default String getErrorMessage() {
        return null;
    }
}
