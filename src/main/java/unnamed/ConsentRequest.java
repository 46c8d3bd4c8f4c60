/*
 * Builds the v1 consent request for one consent type, with the token in X-nrgs-token.
 */
package unnamed;

public class ConsentRequest extends ApiRequest {
    public ConsentRequest(ConsentType consentType, String token) {
        super("consent", "v1");
        setQuery("type", consentType);
        addHeader("X-nrgs-token", token);
    }
}
