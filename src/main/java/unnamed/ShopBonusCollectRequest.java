/*
 * Request to the v1 shopBonus/collect endpoint, sending the token as a header on the social
 * channel.
 */
package unnamed;

public class ShopBonusCollectRequest extends ApiRequest {
    public ShopBonusCollectRequest(String token) {
        super("shopBonus/collect", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
