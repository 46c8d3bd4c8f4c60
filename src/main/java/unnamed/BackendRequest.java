package unnamed;

/**
 * A request to the social backend as its use cases hand it on (SocialBackendUseCases).
 */
public class BackendRequest {

    /**
     * Receives the outcome: the status code, the parsed result (only for 200), the error and its
     * message.
     */
    public interface RequestCallback<T> {
        void onResult(int statusCode, T result, Object error, String message);
    }
}
