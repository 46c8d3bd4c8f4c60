/*
 * Request for one game's packages, with gameId and locale given as query parameters.
 */
package unnamed;

public class PlayerGamesPackagesRequest extends ApiRequest {
    public PlayerGamesPackagesRequest(int gameId, String locale) {
        super("players/me/games/packages", "v1");
        setQuery("gameId", gameId, "locale", locale);
    }
}
