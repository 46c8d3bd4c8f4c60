/*
 * Request to accept game package id, adding "/id/accept" to its URL, with version in a POST JSON
 * body.
 */
package unnamed;

public class AcceptGamesPackageRequest extends ApiRequest {
    public AcceptGamesPackageRequest(int id, long version) {
        super("players/me/games/packages", "v1");
        setUrl(getUrl() + "/" + id + "/accept");
        setJsonBody("POST", "version", version);
    }
}
