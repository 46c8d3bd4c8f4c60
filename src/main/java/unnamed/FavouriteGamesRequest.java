/*
 * Builds the v1 games/favourites API request, sending the token as a header.
 */
package unnamed;

public class FavouriteGamesRequest extends ApiRequest {
    public FavouriteGamesRequest(String token) {
        super("games/favourites", "v1");
        addHeader("X-nrgs-token", token);
    }
}
