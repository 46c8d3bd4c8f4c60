package unnamed;

import java.util.Hashtable;

/**
 * Optional rewriter of an HttpClient's requests and of the responses' body, status and headers.
 */
public interface HttpConverter {
    NetworkRequest convertRequest(NetworkRequest request);

    String convertBody(String body);

    int convertStatusCode(int code);

    Hashtable<String, String> convertHeaders(Hashtable<String, String> headers);
}
