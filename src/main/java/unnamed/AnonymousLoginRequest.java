/*
 * Builds a POST to v1 "anonymous/login" whose JSON body carries the device id.
 */
package unnamed;

public class AnonymousLoginRequest extends ApiRequest {
    public AnonymousLoginRequest(String deviceId) {
        super("anonymous/login", "v1");
        setJsonBody("POST", "deviceId", deviceId);
    }
}
