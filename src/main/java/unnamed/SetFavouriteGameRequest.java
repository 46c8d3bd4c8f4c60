/*
 * Builds a PUT to games/favourites v1 with no JSON fields, with the game id added as the last path
 * segment.
 */
package unnamed;

public class SetFavouriteGameRequest extends ApiRequest {
    public SetFavouriteGameRequest(int gameId, String token) {
        super("games/favourites", "v1");
        setUrl(getUrl() + "/" + gameId);
        setJsonBody("PUT");
        addHeader("X-nrgs-token", token);
    }
}
