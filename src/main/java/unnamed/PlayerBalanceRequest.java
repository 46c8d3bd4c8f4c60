/*
 * Request for player/balance v1, carrying the player's token header.
 */
package unnamed;

public class PlayerBalanceRequest extends ApiRequest {
    public PlayerBalanceRequest(String token) {
        super("player/balance", "v1");
        addHeader("X-nrgs-token", token);
    }
}
