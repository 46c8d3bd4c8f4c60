/*
 * Builds a "user/state" v1 request carrying only the token header.
 */
package unnamed;

public class UserStateRequest extends ApiRequest {
    public UserStateRequest(String token) {
        super("user/state", "v1");
        addHeader("X-nrgs-token", token);
    }
}
