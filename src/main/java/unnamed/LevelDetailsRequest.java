/*
 * Requests level/details v1 on the social channel, with the token in X-nrgs-token.
 */
package unnamed;

public class LevelDetailsRequest extends ApiRequest {
    public LevelDetailsRequest(String token) {
        super("level/details", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
