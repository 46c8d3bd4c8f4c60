/*
 * Requests marketingSettings v1 with the token in the X-nrgs-token header.
 */
package unnamed;

public class MarketingSettingsRequest extends ApiRequest {
    public MarketingSettingsRequest(String token) {
        super("marketingSettings", "v1");
        addHeader("X-nrgs-token", token);
    }
}
