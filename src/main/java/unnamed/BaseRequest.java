package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A mobilecore request: its route relative to the API path until the client makes it absolute.
 */
public class BaseRequest extends NetworkRequest {
    public boolean enabled;
    public boolean requiresAuth;

    public BaseRequest(String url, String method) {
        super(url, method);
    }

    /**
     * A route of its own right under the base URL, without the API path.
     */
    public boolean isRootPath() {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRequiresAuth(boolean requiresAuth) {
        this.requiresAuth = requiresAuth;
    }

    /**
     * "?k1=v1&k2=v2" from alternating names and values; a pair with a null value is left out.
     */
    public static String buildParams(Object... pairs) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                query.append(query.length() == 0 ? "?" : "&").append(encode(pairs[i])).append('=').append(encode(pairs[i + 1]));
            }
        }
        return query.toString();
    }

    static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
