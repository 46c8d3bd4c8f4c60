/*
 * Builds a PUT to consent v1 whose JSON records whether the given consent type was added.
 */
package unnamed;

public class SetConsentRequest extends ApiRequest {
    public SetConsentRequest(ConsentType consentType, boolean added, String token) {
        super("consent", "v1");
        setJsonBody("PUT", "type", consentType, "added", added);
        addHeader("X-nrgs-token", token);
    }
}
