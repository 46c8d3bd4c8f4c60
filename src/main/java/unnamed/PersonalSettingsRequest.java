/*
 * Request for personalSettings v1, carrying the player's token header.
 */
package unnamed;

public class PersonalSettingsRequest extends ApiRequest {
    public PersonalSettingsRequest(String token) {
        super("personalSettings", "v1");
        addHeader("X-nrgs-token", token);
    }
}
