/*
 * Builds a POST to changeEmail v1 with the email and password as JSON and the token as a header.
 */
package unnamed;

public class SetChangeEmailRequest extends ApiRequest {
    public SetChangeEmailRequest(String email, String password, String token) {
        super("changeEmail", "v1");
        setJsonBody("POST", "email", email, "password", password);
        addHeader("X-nrgs-token", token);
    }
}
