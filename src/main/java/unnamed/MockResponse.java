package unnamed;

import java.util.Hashtable;

/**
 * A local answer for an endpoint: body, headers and status code, as the server would send them.
 */
public class MockResponse {
    public final String content;
    public final Hashtable headers;
    public final int statusCode;

    public MockResponse(String content, Hashtable headers, int statusCode) {
        this.content = content;
        this.headers = headers;
        this.statusCode = statusCode;
    }
}
