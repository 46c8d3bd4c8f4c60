/*
 * Displays a push Message as a system notification. showNotification picks the channel from the
 * notification-dots preference, creating the default channels on API 26 and later when that
 * channel is missing. It builds a notification whose tap starts NotificationOnClickHandlerService
 * (or the caller's intent) and posts it under an id taken from the message id. Messages with an
 * icon, picture or wear background then go to ExtremePushNotification for a second pass.
 * copyMessage duplicates a message through a Parcel.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ie.nordavex.extremepush.NotificationOnClickHandlerService;
import ie.nordavex.extremepush.api.model.Message;

import java.util.HashMap;

import resources.R;

/**
 * Shows push messages as notifications; a tap hands the message to
 * NotificationOnClickHandlerService. Keeps each carousel message's position.
 */
public final class PushStore {
    public static final HashMap<String, Integer> carouselCounts = new HashMap<>();

    public static Message copyMessage(Message message) {
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be reset to 0 or createFromParcel
        // would read nothing; the parcel is recycled only after the copy is built.
        parcel.setDataPosition(0);
        Message copy = Message.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public static void showNotification(Message message, Intent intent, Context context) {
        showNotification(context, message, intent, false);
    }

    /**
     * Shows the message's text at once; a message with an icon, a picture or a wear background
     * is shown again with them once ExtremePushNotification has loaded them. showOnly re-shows
     * it silently.
     */
    public static void showNotification(Context context, Message message, Intent intent, boolean showOnly) {
        String channel = PushPreferences.getNotificationDotsEnabled(context) ? "xp_default_channel" : "xp_nd_channel";
        if (Build.VERSION.SDK_INT >= 26 && !NotificationChannels.exists(context, channel)) {
            NotificationChannels.createDefaultChannels(context);
        }
        // A caller-supplied intent is used as is; otherwise the message rides along as an extra
        // for the click service.
        Intent click = intent != null ? intent : new Intent(context, NotificationOnClickHandlerService.class)
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.push_icon)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setAutoCancel(true)
                .setOnlyAlertOnce(showOnly)
                .setContentIntent(PendingIntent.getService(context, notificationId(message), click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        showNotification(builder, message, context, intent, showOnly);
        if (!TextUtils.isEmpty(message.icon) || !TextUtils.isEmpty(message.picture) || message.data.containsKey("wearBackground")) {
            ExtremePushNotification.startBitmapLoad(new ExtremePushNotification(builder, message, intent, showOnly), context);
        }
    }

    /**
     * The notification id is the message id (its last 9 digits when longer), as
     * ExtremePushNotification.isNotificationShown reads it.
     */
    public static int notificationId(Message message) {
        // Keeping at most the last nine digits makes the value fit an int, e.g. "12345678901"
        // gives 345678901; a non-numeric id throws NumberFormatException.
        return Integer.parseInt(message.id.length() >= 9 ? message.id.substring(message.id.length() - 9) : message.id);
    }

    public static void showNotification(NotificationCompat.Builder builder, Message message, Context context, Intent intent, boolean showOnly) {
        // A null context skips posting without any log.
        if (context == null) {
            return;
        }
        try {
            NotificationManagerCompat.from(context).notify(notificationId(message), builder.build());
        } catch (SecurityException e) {
            PushLog.logError("PushStore", e);
        }
    }
}
