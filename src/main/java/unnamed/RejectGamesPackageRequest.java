/*
 * Builds a v1 POST to players/me/games/packages/{id}/reject whose JSON body carries the version.
 */
package unnamed;

public class RejectGamesPackageRequest extends ApiRequest {
    public RejectGamesPackageRequest(int id, long version) {
        super("players/me/games/packages", "v1");
        setUrl(getUrl() + "/" + id + "/reject");
        setJsonBody("POST", "version", version);
    }
}
