/*
 * Builds the v1 coinpacks request on the social channel, with the token in X-nrgs-token.
 */
package unnamed;

public class CoinpacksRequest extends ApiRequest {
    public CoinpacksRequest(String token) {
        super("coinpacks", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
