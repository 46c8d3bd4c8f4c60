/*
 * Builds the social-channel v1 crmBonuses request with the filter and the session token header.
 */
package unnamed;

public class CrmBonusesRequest extends ApiRequest {
    public CrmBonusesRequest(String filter, String token) {
        super("crmBonuses", "v1");
        setQuery("filter", filter);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
