/*
 * Builds a "stampcard" request that carries the token header on the social channel.
 */
package unnamed;

public class StampCardTokenRequest extends ApiRequest {
    public StampCardTokenRequest(String token){
        super("stampcard", null);
        this.addHeader("X-nrgs-token", token);
        this.setChannel(Channel.social);
    }
}
