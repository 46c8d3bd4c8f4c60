/*
 * Builds a PUT to marketingSettings v1 that sends the decline flag as JSON, with the token header.
 */
package unnamed;

public class SetMarketingSettingsRequest extends ApiRequest {
    public SetMarketingSettingsRequest(boolean decline, String token) {
        super("marketingSettings", "v1");
        setJsonBody("PUT", "decline", decline);
        addHeader("X-nrgs-token", token);
    }
}
