/*
 * Builds the v1 notifications request, carrying the token in the X-nrgs-token header.
 */
package unnamed;

public class NotificationsRequest extends ApiRequest {
    public NotificationsRequest(String token) {
        super("notifications", "v1");
        addHeader("X-nrgs-token", token);
    }
}
