package unnamed;

import java.util.Hashtable;

/**
 * A response that keeps the body as the text the server sent; a JSON object's values are its table
 * too (the time bonus values are read both ways).
 */
public class DefaultHttpResponse extends HashtableJsonObject {
    /** A JSON answer's table, kept also as its text. */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new DefaultHttpResponse(body != null ? JsonUtils.toJson(body) : null, headers, code);
        }
    };

    public final String body;

    public DefaultHttpResponse(String body, Hashtable headers, int code) {
        super(tableOf(body), headers, code);
        this.body = body;
    }

    static Hashtable tableOf(String body) {
        Object parsed = body != null ? JsonUtils.parse(body) : null;
        return parsed instanceof Hashtable ? (Hashtable) parsed : new Hashtable();
    }

    public String getBody() {
        return body;
    }
}
