/*
 * Parses the body's notifications array into NotificationData objects; FACTORY lets the network
 * layer build this response from a body, headers and status code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The player's notifications: {notifications: [{id, type, title, message, date, parameters}]}.
 */
public class NotificationsResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new NotificationsResponse(body, headers, code);
        }
    };

    public List<NotificationData> notifications;

    public NotificationsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        Vector list = getVectorOrDefault("notifications", null);
        // A missing notifications array leaves notifications null, not an empty list.
        if (list != null) {
            notifications = new ArrayList<>();
            for (Object entry : list) {
                // Entries that are not JSON objects (Hashtables) are skipped silently.
                if (entry instanceof Hashtable) {
                    notifications.add(new NotificationData((Hashtable) entry));
                }
            }
        }
    }
}
