/*
 * Holds a notification builder together with its message, tap intent and a show flag.
 * startBitmapLoad runs a background task that downloads the message's icon, picture and wear
 * background from their URLs. On the main thread, the task applies whichever bitmaps arrived to
 * the builder and passes everything to PushStore.showNotification. isNotificationShown checks the
 * active notifications for an id derived from the message id.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ie.nordavex.extremepush.api.model.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExtremePushNotification {

    public static final String TAG = "v95";

    public NotificationCompat.Builder builder;
    public Message message;
    public Intent intent;
    /**
     * Passed on to the load task as showOnly and then to PushStore.showNotification.
     */
    public boolean clearOnShow;

    public ExtremePushNotification(NotificationCompat.Builder builder, Message message, Intent intent, boolean clearOnShow) {
        this.builder = builder;
        this.message = message;
        this.intent = intent;
        this.clearOnShow = clearOnShow;
    }

    public static void startBitmapLoad(ExtremePushNotification notification, Context context) {
        new BitmapLoadTask(notification, context).execute();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isNotificationShown(Context context, Message message) {
        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            StatusBarNotification statusBarNotifications[] = notificationManager.getActiveNotifications();
            for (StatusBarNotification notification : statusBarNotifications) {
                int id;
                if (message.id.length() >= 9) {
                    id = Integer.parseInt(message.id.substring(message.id.length() - 9));
                } else {
                    id = Integer.parseInt(message.id);
                }
                if (notification.getId() == id) {
                    return true;
                }
            }
        } catch (NullPointerException ignored) {
        }
        return false;
    }

    public static class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

        public Bitmap iconBitmap;
        public Bitmap pictureBitmap;
        public Bitmap backgroundBitmap;
        public NotificationCompat.Builder builder;
        public Message message;
        public boolean showOnly;
        public Intent intent;
        /**
         * Weak, so the task does not keep the context alive while downloads run.
         */
        public WeakReference<Context> contextRef;

        public BitmapLoadTask(ExtremePushNotification notification, Context context) {
            this.builder = notification.builder;
            this.message = notification.message;
            this.contextRef = new WeakReference<Context>(context);
            this.intent = notification.intent;
            this.showOnly = notification.clearOnShow;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            iconBitmap = downloadBitmap(message.icon);
            pictureBitmap = downloadBitmap(message.picture);

            String bgPath = (String) message.data.get("wearBackground");
            backgroundBitmap = downloadBitmap(bgPath);

            return null;
        }

        /**
         * A null or empty path gives null without a connection. An IOException is logged and gives
         * null, and BitmapFactory.decodeStream also returns null for data it cannot decode. The
         * stream and connection are closed in finally on every path.
         */
        public final Bitmap downloadBitmap(String path) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(path)) {
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL url = new URL(path);
                    // The connection is wrapped by Firebase Performance's instrument call, so the
                    // request is recorded by that library.
                    conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    PushLog.logError(TAG, e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return bitmap;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (contextRef == null || !isNotificationShown(contextRef.get(), message)) {
                    return;
                }
            }
            if (iconBitmap != null) {
                builder.setLargeIcon(iconBitmap);
            }

            // A downloaded picture gives a big-picture style with the message text as its summary.
            // Otherwise, the text is shown in a big-text style.
            if (pictureBitmap != null) {
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(pictureBitmap).setSummaryText(message.text);
                builder.setStyle(s);
            } else {
                NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle().bigText(message.text);
                builder.setStyle(s);
            }

            if (backgroundBitmap != null) {
                NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender().setBackground(backgroundBitmap);
                builder.extend(wearableExtender);
            }

            // Below API 23, the context passed here can be null if it was collected during the
            // downloads.
            PushStore.showNotification(builder, message, contextRef.get(), intent, showOnly);
        }

    }

}
