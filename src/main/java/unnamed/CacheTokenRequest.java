/*
 * Builds a GET request to the Settings V1 endpoint, with parameters v and id taken from its two
 * arguments.
 */
package unnamed;

public class CacheTokenRequest extends UrlGetRequest {
    public CacheTokenRequest(String str, String str2) {
        super("Settings", "V1", BaseRequest.buildParams(new Object[]{"v", str, "id", str2}));
    }
}
