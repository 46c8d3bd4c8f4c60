/*
 * Claims one bonus by its id with a POST to the claimableBonuses path plus /id/claim, carrying the
 * token header.
 */
package unnamed;

public class ClaimBonusRequest extends ApiRequest {
    public ClaimBonusRequest(long id, String token) {
        super("claimableBonuses", "v1");
        setUrl(getUrl() + "/" + id + "/claim");
        setJsonBody("POST");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
