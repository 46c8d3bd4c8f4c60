package unnamed;

import java.util.Hashtable;

/**
 * A response that keeps the body as the text the server sent.
 */
public class DefaultHttpResponse implements HttpResponse2 {
    public final String body;
    public final Hashtable headers;
    public final int code;

    public DefaultHttpResponse(String body, Hashtable headers, int code) {
        this.body = body;
        this.headers = headers;
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public int getStatusCode() {
        return code;
    }
}
