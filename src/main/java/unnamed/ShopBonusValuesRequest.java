/*
 * Builds the shopBonus/values v1 request with the token header and routes it through the social
 * channel.
 */
package unnamed;

public class ShopBonusValuesRequest extends ApiRequest {
    public ShopBonusValuesRequest(String token) {
        super("shopBonus/values", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
