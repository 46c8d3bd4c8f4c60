/*
 * Request for players/me/packages v1, with no header added here.
 */
package unnamed;

public class PlayerPackagesRequest extends ApiRequest {
    public PlayerPackagesRequest() {
        super("players/me/packages", "v1");
    }
}
