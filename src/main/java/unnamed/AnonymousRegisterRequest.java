/*
 * Builds a POST to v1 "anonymous/register" whose JSON body carries the alias name and device id.
 */
package unnamed;

public class AnonymousRegisterRequest extends ApiRequest {
    public AnonymousRegisterRequest(String aliasName, String deviceId) {
        super("anonymous/register", "v1");
        setJsonBody("POST", "aliasName", aliasName, "deviceId", deviceId);
    }
}
