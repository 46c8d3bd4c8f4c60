/*
 * Builds a "vip/status" v1 API request, setting only its social channel.
 */
package unnamed;

public class VipStatusRequest extends ApiRequest {
    public VipStatusRequest() {
        super("vip/status", "v1");
        setChannel(Channel.social);
    }
}
