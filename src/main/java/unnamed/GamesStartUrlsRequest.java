/*
 * Posts the game ids, device type and launch mode as one JSON body to games/startUrls, version v1.
 */
package unnamed;

import java.util.List;

public class GamesStartUrlsRequest extends ApiRequest {
    public GamesStartUrlsRequest(List<Integer> gameIds, LanguageInfo.DeviceType deviceType, PlatformType launchMode) {
        super("games/startUrls", "v1");
        setJsonBody("POST", "gameIds", gameIds, "deviceType", deviceType, "launchMode", launchMode);
    }
}
