package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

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
}
