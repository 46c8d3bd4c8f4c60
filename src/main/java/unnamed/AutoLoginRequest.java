/*
 * Builds a POST to v1 "auth/autologin" whose JSON body carries the saved token.
 */
package unnamed;

public class AutoLoginRequest extends ApiRequest {
    public AutoLoginRequest(String token) {
        super("auth/autologin", "v1");
        setJsonBody("POST", "token", token);
    }
}
