/*
 * Asks the v1 nickname/available endpoint about an alias for a game type.
 */
package unnamed;

public class NicknameAvailableRequest extends ApiRequest {
    public NicknameAvailableRequest(String aliasName, int gameType) {
        super("nickname/available", "v1");
        setQuery("aliasName", aliasName, "gameType", gameType);
    }
}
