/*
 * Claims several bonuses in one POST, with their ids listed under the body's "ids" key and the
 * token header.
 */
package unnamed;

import java.util.List;

public class ClaimBonusesRequest extends ApiRequest {
    public ClaimBonusesRequest(List<Long> ids, String token) {
        super("claimableBonuses/claim", "v1");
        setJsonBody("POST", "ids", ids);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
