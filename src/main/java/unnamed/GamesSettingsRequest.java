/*
 * Builds a v1 games/settings request for one game type, sending the token as X-nrgs-token.
 */
package unnamed;

public class GamesSettingsRequest extends ApiRequest {
    public GamesSettingsRequest(int gameType, String token) {
        super("games/settings", "v1");
        setQuery("gameType", gameType);
        addHeader("X-nrgs-token", token);
    }
}
