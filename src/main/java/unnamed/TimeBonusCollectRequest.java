/*
 * Builds the v1 timeBonus/collect POST with the given token as its X-nrgs-token header, on the
 * social channel.
 */
package unnamed;

public class TimeBonusCollectRequest extends ApiRequest {
    public TimeBonusCollectRequest(String token) {
        super("timeBonus/collect", "v1");
        setJsonBody("POST");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
