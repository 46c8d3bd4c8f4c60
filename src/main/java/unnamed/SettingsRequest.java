package unnamed;

/**
 * Request for settings endpoint
 */
public class SettingsRequest extends UrlGetRequest {

    /**
     * Create SettingsRequest
     * @param protocol value sent as "v"
     * @param thisAppVersion value sent as "platform"
     * @param systemVersion value sent as "version"
     */
    public SettingsRequest(String protocol, String thisAppVersion, int systemVersion) {
        
        // The array is read as alternating key and value entries. systemVersion is boxed to
        // Integer.
        super("Settings", "V1", BaseRequest.buildParams(
                new Object[]{"v", protocol, "platform", thisAppVersion,"version",systemVersion}));
    }
}
