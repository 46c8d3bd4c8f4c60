package unnamed;

import java.util.Hashtable;

/**
 * Optional rewriter of an HttpClient's requests and of the responses' body, status and headers.
 */
public interface HttpConverter {
    HttpRequest2 convertRequest(HttpRequest2 request);

    String convertBody(String body);

    int convertStatusCode(int code);

    Hashtable<String, String> convertHeaders(Hashtable<String, String> headers);
}
