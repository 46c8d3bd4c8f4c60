/*
 * Sends a POST to players/me/account/close, the call that closes the account.
 */
package unnamed;

public class CloseAccountRequest extends ApiRequest {
    public CloseAccountRequest() {
        super("players/me/account/close", "v1");
        setJsonBody("POST");
    }
}
