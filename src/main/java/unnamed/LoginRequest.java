/*
 * Builds a v1 auth/login POST whose body carries the login name, password, device alias, device
 * details and stay-logged-in flag.
 */
package unnamed;

public class LoginRequest extends ApiRequest {
    public LoginRequest(String loginName, String password, String deviceAlias, String deviceDetails, boolean stayLoggedIn) {
        super("auth/login", "v1");
        setJsonBody("POST", "loginName", loginName, "password", password, "deviceAlias", deviceAlias, "deviceDetails", deviceDetails, "stayLoggedIn", stayLoggedIn);
    }
}
