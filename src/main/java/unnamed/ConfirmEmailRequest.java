/*
 * Builds the v1 confirmEmail POST, sending the confirmation token in a JSON body.
 */
package unnamed;

public class ConfirmEmailRequest extends ApiRequest {
    public ConfirmEmailRequest(String confirmationToken) {
        super("confirmEmail", "v1");
        setJsonBody("POST", "confirmationToken", confirmationToken);
    }
}
