/*
 * Background work that posts a local bonus notification. doWork reads a channel code and a
 * nickname from the job's input, maps the code to a BonusChannel and passes it to
 * showNotification. That method fills a custom layout with a title and message looked up by
 * resource name, picks an icon and a launch intent per bonus type, and posts the result under the
 * channel code.
 */
package com.ixledor.gta;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixledor.gta.app.usecases.CrmActionUseCases;

import java.net.URLDecoder;
import java.util.Hashtable;

import resources.R;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import unnamed.LocalPushManager;
import unnamed.ResourceStrings;
import unnamed.TemplateFormatter;

public class AndroidLocalNotificationWorker extends Worker {

    public AndroidLocalNotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        // A stopped worker does nothing and still reports success.
        if (!isStopped()) {

            Data inputData = getInputData();
            // A missing CHANNEL_ID reads as 0 and fails the job.
            int localNotificationTypeId = inputData.getInt("CHANNEL_ID", 0);

            if (localNotificationTypeId == 0) {
                return ListenableWorker.Result.failure();
            }

            LocalPushManager.BonusChannel localNotificationType = LocalPushManager.BonusChannel.fromCode(localNotificationTypeId);
            String nick = inputData.getString("NICKNAME");

            // A code with no matching channel ends in success without a notification.
            if (localNotificationType != null) {
                showNotification(localNotificationType, nick);
            }
        }

        return ListenableWorker.Result.success();
    }

    public final void showNotification(LocalPushManager.BonusChannel notificationType, String nick) {

        final Context context = getApplicationContext();

        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.local_notification);

        // Title and message are resource names that are resolved to strings further down.
        final String headLine = notificationType.getTitleKey();
        final String messageText = notificationType.getMessageKey();
        // The channel code is both the notification id and the PendingIntent request code. A
        // second notification of the same type replaces the first, while different types stay
        // separate.
        final int notificationId = notificationType.getCode();
        int iconResId = R.drawable.push_icon;

        Intent notificationIntent = new Intent(context, MainActivity.class);

        // TIMED_BONUS gets its own small icon and shows its icon view. SHOP_BONUS keeps the
        // default icon, shows its own view and adds the COINSHOP shortcut extra. Any other type
        // opens MainActivity with no extra.
        if (notificationType == LocalPushManager.BonusChannel.TIMED_BONUS) {
            iconResId = R.drawable.timedbonus_notification_icon_v2;
            bigView.setViewVisibility(R.id.localnotify_timebonus_push_icon, View.VISIBLE);
            notificationIntent = new Intent(context, MainActivity.class);
        } else if (notificationType == LocalPushManager.BonusChannel.SHOP_BONUS) {
            bigView.setViewVisibility(R.id.localnotify_shopbonus_push_icon, View.VISIBLE);
            notificationIntent = new Intent(Intent.ACTION_VIEW, null, context, MainActivity.class);
            notificationIntent.putExtra("shortcut", CrmActionUseCases.Shortcut.COINSHOP.toString());
        }

        Spanned leadingSymbol = Html.fromHtml(URLDecoder.decode("%E2%8F%B0"));
        Spanned trailingSymbol = Html.fromHtml(URLDecoder.decode("%F0%9F%8E%81"));

        // Puts the nickname in place of the NICKNAME placeholder in the resolved title.
        String headLineStr = TemplateFormatter.replacePlaceholders(ResourceStrings.getStringByName(context, headLine), new Hashtable<String, String>() {{
            put("NICKNAME", nick);
        }}, headLine);

        // The message is the resolved text between the two decoded symbols, with one space on each
        // side.
        final String messageTextStr =
                leadingSymbol + " " + ResourceStrings.getStringByName(context, messageText) + " " + trailingSymbol;
        bigView.setTextViewText(R.id.localnotify_default_push_subject,
                headLineStr);

        bigView.setTextViewText(R.id.localnotify_default_push_message, messageTextStr);

        // FLAG_IMMUTABLE keeps the intent's extras, such as the shortcut, as set here.
        PendingIntent notifyIntent = PendingIntent.getActivity(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        // The channel id is the bonus type's string form; on Android 8.0 and later, the
        // notification appears only if a channel with that id exists.
        NotificationCompat.Builder notificationIntentBuilder = new NotificationCompat.Builder(context, notificationType.toString());
        notificationIntentBuilder.setContentIntent(notifyIntent);
        notificationIntentBuilder.setContent(bigView);
        android.app.Notification notification2 = notificationIntentBuilder.setSmallIcon(iconResId).
                setContentText("bonus").
                        setAutoCancel(true).build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Assigning flags replaces whatever flags the builder set, leaving auto-cancel and lights
        // only.
        notification2.defaults = Notification.DEFAULT_LIGHTS;
        notification2.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Posting again with the same id updates the earlier notification of that type.
        manager.notify(notificationId, notification2);
    }
}
