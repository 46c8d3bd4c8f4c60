/*
 * Reads the tokens and the already-logged-in flag out of the parsed body once, in the constructor,
 * into public fields that callers read directly.
 */
package unnamed;

import java.util.Hashtable;

/**
 * An nrgs answer that carries session tokens (login, auto-login, anonymous login, renew).
 */
public class TokenResponse extends ResponseObject {
    /**
     * Turns a parsed body, headers and status code into a TokenResponse, whose constructor then
     * fills the fields.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new TokenResponse(body, headers, code);
        }
    };

    public String accessToken;
    public String refreshToken;
    public String autoLoginToken;
    /**
     * Boxed so that an answer without the flag leaves null, which stays distinct from an explicit
     * false.
     */
    public Boolean wasAlreadyLoggedIn;

    public TokenResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // Each token read here falls back to null when the key is absent, so callers must check
        // for null before using one.
        accessToken = getStringOrDefault("accessToken", null);
        refreshToken = getStringOrDefault("refreshToken", null);
        autoLoginToken = getStringOrDefault("autoLoginToken", null);
        wasAlreadyLoggedIn = getOptionalBoolean("wasAlreadyLoggedIn", null);
    }
}
