/*
 * Builds the CRM request for bonus campaigns from the platform, client, language and player id,
 * sent with a bearer token.
 */
package unnamed;

public class BonusRequest extends CrmRequest {
    public BonusRequest(String os, int playerId, String clientId, String language, String accessToken) {
        super("v3/bonus/campaigns", buildParams("platform", os, "client", clientId, "lang", language, "playerID", playerId));
        addHeader("Authorization", "Bearer " + accessToken);
    }
}
