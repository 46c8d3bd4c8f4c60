/*
 * Builds a v1 POST to auth/renew whose JSON body names no values.
 */
package unnamed;

public class RenewTokenRequest extends ApiRequest {
    public RenewTokenRequest() {
        super("auth/renew", "v1");
        setJsonBody("POST");
    }
}
