/*
 * Sets up a "changePassword" v1 request as a POST with a JSON body holding the old and new
 * passwords, and sends the token in an "X-nrgs-token" header.
 */
package unnamed;

public class ChangePasswordRequest extends ApiRequest {
    public ChangePasswordRequest(String oldPassword, String newPassword, String token) {
        super("changePassword", "v1");
        setJsonBody("POST", "oldPassword", oldPassword, "newPassword", newPassword);
        addHeader("X-nrgs-token", token);
    }
}
