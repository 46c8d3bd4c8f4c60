/*
 * Fetches the player's boosters, token-authenticated, over the social channel.
 */
package unnamed;

public class PlayersBoostersRequest extends ApiRequest {
    public PlayersBoostersRequest(String token) {
        super("players/me/boosters", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
