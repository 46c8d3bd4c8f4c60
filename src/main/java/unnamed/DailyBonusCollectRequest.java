/*
 * Builds the social-channel v1 POST that collects the day's bonus for the session token.
 */
package unnamed;

public class DailyBonusCollectRequest extends ApiRequest {
    public DailyBonusCollectRequest(String token) {
        super("dailyBonus/collect", "v1");
        setJsonBody("POST");
        addHeader("X-nrgs-token", token);
        setChannel(Channel.social);
    }
}
