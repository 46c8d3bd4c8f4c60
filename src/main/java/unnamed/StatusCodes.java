package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

/**
 * Status code helpers of the backend clients.
 */
public final class StatusCodes {
    private StatusCodes() {
    }

    /**
     * A connection error brings no body to parse.
     */
    public static boolean hasNoBody(int code) {
        return code == NetworkCallContext.CONNECTION_ERROR;
    }

    /**
     * The messages of an "errors" table, one a line; null when there are none.
     */
    public static String formatErrors(Hashtable errors) {
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object message : errors.values()) {
            text.append(text.length() > 0 ? "\n" : "").append(message);
        }
        return text.toString();
    }
}
