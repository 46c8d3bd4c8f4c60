/*
 * Request for one package: the id becomes a final path segment, and version goes in the query.
 */
package unnamed;

public class PlayerGamesPackageRequest extends ApiRequest {
    public PlayerGamesPackageRequest(int id, long version) {
        super("players/me/games/packages", "v1");
        setUrl(getUrl() + "/" + id);
        setQuery("version", version);
    }
}
