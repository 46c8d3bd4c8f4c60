/*
 * Builds a v1 POST to resetPassword carrying the login name as loginName.
 */
package unnamed;

public class ResetPasswordRequest extends ApiRequest {
    public ResetPasswordRequest(String loginName) {
        super("resetPassword", "v1");
        setJsonBody("POST", "loginName", loginName);
    }
}
