/*
 * Builds POST requests whose URL is the base followed by an optional action. A String body is used
 * as is, and an Object[] body goes through HashtableUtils.fromPairs and is serialized to JSON.
 * Content-Type and Content-Length headers are added whenever a body is set.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class PostRequest extends BaseRequest {
    public PostRequest(String url, String action, Object body) {
        this(url, action, null, body);
    }

    public void setBody(String body) {
        super.setBody(body);
        addBodyHeaders(body, null);
    }

    /**
     * Adds JSON content type unless another is given, with length taken from the body's UTF-8
     * bytes.
     */
    public final void addBodyHeaders(String body, String headerValue) {
        if(body != null) {
            addHeader(ApiConstants.contentTypeHeader, headerValue != null ? headerValue : ApiConstants.jsonContentType);
            // Counts bytes, not characters: "é" is one char but two UTF-8 bytes.
            addHeader(ApiConstants.contentLengthHeader, String.valueOf(body.getBytes(StandardCharsets.UTF_8).length));
        }
    }

    public PostRequest(String url, String action, String headerValue, Object body) {
        // A null action adds nothing, e.g. "/api/" with "users" gives "/api/users".
        super(String.format("%s%s", url, action != null ? action : ""), "POST");

        // A null body, or one of any other type, leaves the request without a body or body
        // headers.
        if (body == null) {
            return;
        }

        String jsonBody = null;

        if (body instanceof String) {
            jsonBody = (String) body;
        } else if (body instanceof Object[]) {
            jsonBody = JsonUtils.toJson(HashtableUtils.fromPairs((Object[]) body));
        }

        if (jsonBody != null) {
            setBody(jsonBody);
            // Passes the caller's content type, which the call inside setBody did not receive.
            addBodyHeaders(jsonBody, headerValue);
        }
    }
}
