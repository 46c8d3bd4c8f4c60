/*
 * Builds the social-channel v1 "jackpots" request, with the game id as its query.
 */
package unnamed;

public class JackpotsRequest extends ApiRequest {
    public JackpotsRequest(Integer gameId) {
        super("jackpots", "v1");
        setQuery("gameId", gameId);
        setChannel(Channel.social);
    }
}
