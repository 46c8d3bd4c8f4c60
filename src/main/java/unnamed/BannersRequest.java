/*
 * Builds a bearer-authorized request to the bonus banners endpoint, sending platform, client,
 * language and player ID as parameters.
 */
package unnamed;

public class BannersRequest extends CrmRequest {
    public BannersRequest(String os, int playerId, String clientId, String language, String accessToken) {
        super("v3/bonus/banners", BaseRequest.buildParams(new Object[]{
                "platform", os,
                "client", clientId,
                "lang", language,
                "playerID", playerId,
        }));
        addHeader("Authorization", "Bearer " + accessToken);
    }
}
