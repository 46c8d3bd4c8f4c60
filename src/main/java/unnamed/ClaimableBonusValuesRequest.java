/*
 * Requests the claimable bonuses of one category, given as the "category" query value, with the
 * token header.
 */
package unnamed;

public class ClaimableBonusValuesRequest extends ApiRequest {
    public ClaimableBonusValuesRequest(ClaimableBonus.Type category, String token) {
        super("claimableBonuses", "v1");
        setQuery("category", category);
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
