/*
 * Reads the notification's fields from its table once, in the constructor, through the inherited
 * getters; each getter is given null as its default.
 */
package unnamed;

import java.util.Hashtable;

/**
 * One notification of NotificationsResponse: its id, type, title, text (message) and parameters.
 */
public class NotificationData extends HttpHeaders {
    /**
     * Integer rather than int, so the null default fits.
     */
    public Integer notificationId;
    public String type;
    public String title;
    public String body;
    public Hashtable parameters;

    public NotificationData(Hashtable data) {
        super(data);
        notificationId = getInteger("id", null);
        type = getStringOrDefault("type", null);
        title = getStringOrDefault("title", null);
        body = getStringOrDefault("message", null);
        parameters = getOptionalHashtable("parameters", null);
    }
}
