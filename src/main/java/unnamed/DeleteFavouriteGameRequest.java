/*
 * Builds a v1 request for games/favourites/<gameId>, sending the token in the X-nrgs-token header.
 */
package unnamed;

public class DeleteFavouriteGameRequest extends ApiRequest {
    public DeleteFavouriteGameRequest(int gameId, String token) {
        super("games/favourites", "v1");
        setUrl(getUrl() + "/" + gameId);
        setJsonBody("DELETE");
        addHeader("X-nrgs-token", token);
    }
}
