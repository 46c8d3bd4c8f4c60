/*
 * Builds an HTTP DELETE request to url plus path, optionally with a text body or key-value pairs
 * turned into JSON, plus content headers.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class DeleteRequest extends BaseRequest {

    public DeleteRequest(String url, String path) {
        // An empty-string body still sets a body, the JSON Content-Type and Content-Length 0.
        this(url, path, null, "");
    }

    public DeleteRequest(String url, String path, String contentType, Object body) {
        super(String.format("%s%s", url, path != null ? path : ""), "DELETE");
        if (body != null) {
            String content = null;
            if (body instanceof String) {
                content = (String) body;
            } else if (body instanceof Object[]) {
                content = JsonUtils.toJson(HashtableUtils.fromPairs((Object[]) body));
            }

            if (content != null) {
                this.setBody(content);
                this.addHeader("Content-Type", contentType != null ? contentType : "application/json; charset=utf-8");
                // Length counts UTF-8 bytes, not chars: "é" gives 2.
                this.addHeader("Content-Length", String.valueOf(content.getBytes(StandardCharsets.UTF_8).length));
            }

        }
    }
}
