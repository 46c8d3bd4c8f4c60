/*
 * Builds an Android Notification for a download item in a given state, and adjusts an existing
 * notification using an extra argument.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;

public interface NotificationBuilder {
  Notification buildNotification(Activity activity, DownloadItem item, NotificationState state);

  void configureNotification(Notification notification, NotificationState state, Object extra);
}
