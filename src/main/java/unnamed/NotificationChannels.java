package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * The push notification channels: the default one, one without notification dots, and the app's own.
 */
public final class NotificationChannels {
    public static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean exists(Context context, String id) {
        return manager(context).getNotificationChannel(id) != null;
    }

    public static void createDefaultChannels(Context context) {
        String name = PushPreferences.getNotificationChannelName(context);
        name = TextUtils.isEmpty(name) ? "Notifications" : name;
        manager(context).createNotificationChannel(new NotificationChannel("xp_default_channel", name, NotificationManager.IMPORTANCE_DEFAULT));
        NotificationChannel noDots = new NotificationChannel("xp_nd_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
        noDots.setShowBadge(false);
        manager(context).createNotificationChannel(noDots);
    }

    public static void addChannel(Context context, NotificationChannel channel) {
        manager(context).createNotificationChannel(channel);
    }

    /** A channel is enabled while it exists and the user has not turned it off (importance NONE). */
    public static boolean isChannelEnabled(Context context, String id) {
        NotificationChannel channel = manager(context).getNotificationChannel(id);
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** Creates the channel under its id (the system keeps a channel the user already changed). */
    public static void createChannel(Context context, String id) {
        manager(context).createNotificationChannel(new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Writes the channel again after the setting changed: turned off it is deleted (the system drops
     * its notifications, isChannelEnabled reads it as off), turned on it is created (restored) again.
     */
    public static void updateChannel(Context context, String id, boolean active) {
        if (active) createChannel(context, id); else manager(context).deleteNotificationChannel(id);
    }
}
