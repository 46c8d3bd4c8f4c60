/*
 * Builds a PUT to notifications v1 that sends toSet as the notifications field, with the token
 * header.
 */
package unnamed;

public class SetNotificationsRequest extends ApiRequest {
    public SetNotificationsRequest(int toSet, String token) {
        super("notifications", "v1");
        setJsonBody("PUT", "notifications", toSet);
        addHeader("X-nrgs-token", token);
    }
}
