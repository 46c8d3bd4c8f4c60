/*
 * Gates a notification on its channel: buildNotificationIfEnabled registers the channel, reads
 * back its importance, and returns either null or a copy of the notification bound to that channel
 * id; isChannelEnabled only reads.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationChannelHelper {

    public static Notification buildNotificationIfEnabled(Context context, NotificationManager notificationManager,
                                                          Notification rawNotification, String channelId, String shortDesc) {
        NotificationChannel channel = new NotificationChannel(channelId, shortDesc, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // Re-reading matters because registering an id that already exists keeps the importance
        // the user set, which may be none.
        channel = notificationManager.getNotificationChannel(channelId);
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            return null;
        }

        Notification.Builder builder = Notification.Builder.recoverBuilder(context, rawNotification);
        builder.setChannelId(channelId);
        return builder.build();
    }

    public static boolean isChannelEnabled(NotificationManager notificationManager, String id) {
        NotificationChannel channel = notificationManager.getNotificationChannel(id);
        // A channel that has never been registered counts as enabled.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
