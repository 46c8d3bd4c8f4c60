/*
 * Builds a "vip/login" v1 social-channel request, calling setJsonBody with "POST".
 */
package unnamed;

public class VipLoginRequest extends ApiRequest {
    public VipLoginRequest() {
        super("vip/login", "v1");
        setJsonBody("POST");
        setChannel(Channel.social);
    }
}
