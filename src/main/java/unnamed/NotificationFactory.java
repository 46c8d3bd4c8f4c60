/*
 * Builds a notification for a download item from an activity and a state.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;

public interface NotificationFactory {

    Notification createNotification(Activity context, DownloadItem downloadDetails, NotificationState status);

}
