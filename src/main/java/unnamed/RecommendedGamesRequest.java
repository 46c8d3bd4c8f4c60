/*
 * Requests the recommended games (v1 games/recommended), sending the token in a header.
 */
package unnamed;

public class RecommendedGamesRequest extends ApiRequest {
    public RecommendedGamesRequest(String token) {
        super("games/recommended", "v1");
        addHeader("X-nrgs-token", token);
    }
}
