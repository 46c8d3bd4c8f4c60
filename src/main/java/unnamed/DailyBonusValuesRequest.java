/*
 * Builds the social-channel v1 request for the day's bonus gamble values.
 */
package unnamed;

public class DailyBonusValuesRequest extends ApiRequest {
    public DailyBonusValuesRequest(String token) {
        super("dailyBonus/values", "v1");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
