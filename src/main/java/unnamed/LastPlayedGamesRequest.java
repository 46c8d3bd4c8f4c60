/*
 * Requests the ten last played games of one game type, sending the player's token as X-nrgs-token.
 */
package unnamed;

public class LastPlayedGamesRequest extends ApiRequest {
    public LastPlayedGamesRequest(int gameType, String token) {
        super("games/lastplayed", "v1");
        setQuery("gameType", gameType, "count", 10);
        addHeader("X-nrgs-token", token);
    }
}
