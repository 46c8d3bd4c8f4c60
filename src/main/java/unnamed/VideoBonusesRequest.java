/*
 * Builds a "videoBonuses" v1 request with the token header, sent on the social channel.
 */
package unnamed;

public class VideoBonusesRequest extends ApiRequest {
    public VideoBonusesRequest(String token) {
        super("videoBonuses", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
