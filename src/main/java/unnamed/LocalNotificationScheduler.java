/*
 * Schedules and cancels per-channel local notifications as unique WorkManager jobs. schedule
 * clears any pending job and any posted notification, then enqueues a one-time worker delayed
 * until the target timestamp, passing it the channel code and nickname. The superclass keeps the
 * activation state. On Android O and later, isActive first syncs that state with the system
 * notification channel, and setActive creates the channel or pushes the new state to it.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixledor.gta.AndroidLocalNotificationWorker;

import java.util.concurrent.TimeUnit;

import resources.R;

public class LocalNotificationScheduler extends LocalPushManager {
    /**
     * Input-data key that carries the channel's integer code to the worker.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public Context context;

    public LocalNotificationScheduler(Context context) {
        this.context = context;
    }

    @Override
    public void cancel2(BonusChannel channel) {
        // Removes the pending job and any notification already posted under the channel code, so
        // both the future and the visible notification go away.
        WorkManager.getInstance(context).cancelUniqueWork(getWorkName(channel));

        NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancel(channel.getCode());
    }

    @Override
    public boolean isActive(BonusChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the system channel setting wins; passing false stores it without
            // writing it back as a preference.
            boolean active = NotificationChannels.isChannelEnabled(context, channel.toString());
            super.setActive(channel, active, false);
        }
        return super.isActive(channel);
    }

    @Override
    public void schedule(BonusChannel channel, long timestamp) {
        // Zero counts as invalid and clears the current schedule, while a negative timestamp
        // leaves any existing schedule untouched.
        if (timestamp == 0) {
            Logger2.error("[AndroidLocalNotification] Invalid time");
            cancel2(channel);
            return;
        } else if (timestamp < 0) {
            return;
        }
        // Cancelling before the past-time check means a timestamp in the past still removes the
        // old schedule.
        cancel2(channel);
        // For example, a timestamp 60000 ms after now gives a 60000 ms initial delay.
        long delay = timestamp - System.currentTimeMillis();
        if (delay <= 0) {
            Logger2.info("[AndroidLocalNotification] Intentionally skipped. It's in the past.");
            return;
        }

        String workName = getWorkName(channel);
        Data data = new Data.Builder()
                .putInt(CHANNEL_ID, channel.getCode())
                .putString("NICKNAME", getNickname()).build();

        OneTimeWorkRequest notificationWorkRequest = new OneTimeWorkRequest.Builder(AndroidLocalNotificationWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .addTag(workName)
                .build();

        // REPLACE keeps at most one pending request per channel work name.
        WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, notificationWorkRequest);
    }

    @Override
    public void setActive(BonusChannel channel, boolean active, boolean setPreference) {
        super.setActive(channel, active, setPreference);
        if (active) {
            NotificationChannels.createChannel(context, channel.toString());
        }
        // The enabled state goes to the system channel only when it is also meant to become the
        // stored preference.
        if(setPreference) {
            NotificationChannels.updateChannel(context, channel.toString(), active);
        }
    }

    @Override
    public boolean isSupported() {
        // On O and later this reports unsupported without consulting the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        } else {
            return super.isSupported();
        }
    }

    public String getWorkName(BonusChannel channel) {
        // The resource string, a dot and the channel's string form, used as both the unique work
        // name and the tag.
        return context.getString(R.string.local_notification_intent) + "." + channel.toString();
    }
}
