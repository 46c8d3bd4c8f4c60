/*
 * Builds the v1 coinpacks/timed request with the token as its header, on the social channel.
 */
package unnamed;

public class TimedCoinpacksRequest extends ApiRequest {
    public TimedCoinpacksRequest(String token) {
        super("coinpacks/timed", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
