/*
 * Builds a v1 auth/logout POST that sends the token in the X-nrgs-token header.
 */
package unnamed;

public class LogoutRequest extends ApiRequest {
    public LogoutRequest(String token) {
        super("auth/logout", "v1");
        setJsonBody("POST");
        addHeader("X-nrgs-token", token);
    }
}
