package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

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
        parcel.setDataPosition(0);
        Message copy = Message.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public static void showNotification(Message message, Intent intent, Context context) {
        showNotification(context, message, intent, false);
    }

    /**
     * The notification id is the message id (its last 9 digits when longer), as
     * ExtremePushNotification.isNotificationShown reads it. showOnly re-shows it silently.
     */
    public static void showNotification(Context context, Message message, Intent intent, boolean showOnly) {
        String channel = PushPreferences.getNotificationDotsEnabled(context) ? "xp_default_channel" : "xp_nd_channel";
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = Integer.parseInt(message.id.length() >= 9 ? message.id.substring(message.id.length() - 9) : message.id);
        Intent click = intent != null ? intent : new Intent(context, NotificationOnClickHandlerService.class)
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.push_icon)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setAutoCancel(true)
                .setOnlyAlertOnce(showOnly)
                .setContentIntent(PendingIntent.getService(context, id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            PushLog.logError("PushStore", e);
        }
    }
}
