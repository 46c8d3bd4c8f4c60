/*
 * Lets callers obtain a Notification.Builder without knowing how it is created.
 */
package unnamed;

import android.app.Notification;

public interface NotificationBuilderProvider {

    Notification.Builder createNotificationBuilder();

}
