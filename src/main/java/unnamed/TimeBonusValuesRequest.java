/*
 * Builds the v1 timeBonus/values request with the token as its header, on the social channel.
 */
package unnamed;

public class TimeBonusValuesRequest extends ApiRequest {
    public TimeBonusValuesRequest(String token) {
        super("timeBonus/values", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
