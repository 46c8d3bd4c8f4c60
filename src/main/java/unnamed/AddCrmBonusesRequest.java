/*
 * Builds a POST request to the crmBonuses v1 call, with the CRM token in its JSON body.
 */
package unnamed;

public class AddCrmBonusesRequest extends ApiRequest {
    public AddCrmBonusesRequest(String crmToken, String token) {
        super("crmBonuses", "v1");
        setJsonBody("POST", "token", crmToken);
        // The other token goes in a header, not in the body.
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
