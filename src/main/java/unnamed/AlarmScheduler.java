/*
 * Keeps one system alarm per work spec id, with the alarm's request code stored as a SystemIdInfo
 * row in the work database. scheduleAlarm reuses the stored id when a row exists and otherwise
 * takes a fresh id from IdGenerator, saves the row, then sets the alarm. removeAlarm cancels the
 * alarm and deletes the row. Setting and cancelling both build the pending intent from the
 * CommandFactory intent for the spec id plus the system id as request code, so a cancel reaches an
 * alarm only when both values match.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

public class AlarmScheduler {
    private static final String TAG = WorkLogger.createTag("Alarms");

    /**
     * Does nothing when no SystemIdInfo row exists for the id; the row is deleted only after the
     * cancel call.
     */
    public static void removeAlarm(Context context, WorkProcessor workProcessor, String workSpecId) {
        SessionStore sessionStore = workProcessor.getWorkDatabase().systemIdInfoDao();
        SystemIdInfo sysInfo = sessionStore.findByKey(workSpecId);
        if (sysInfo != null) {
            cancelAlarm(context, workSpecId, sysInfo.systemId);
            WorkLogger.getInstance().debug(TAG, String.format("Removing SystemIdInfo for workSpecId (%s)", workSpecId));
            sessionStore.remove(workSpecId);
        }
    }

    public static void cancelAlarm(Context context, String workSpecId, int systemId) {
        int flags;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The flag value depends on whether the device runs API 23 or later.
        if (Build.VERSION.SDK_INT >= 23) {
            flags = 603979776;
        } else {
            flags = 536870912;
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, systemId, CommandFactory.createIntent(context, workSpecId), flags);
        // When getService gives no pending intent, or there is no alarm service, nothing is
        // cancelled and nothing is logged.
        if (pendingIntent != null && alarmManager != null) {
            WorkLogger.getInstance().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, Integer.valueOf(systemId)));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context, WorkProcessor workProcessor, String workSpecId, long triggerAt) {
        WorkDatabase database = workProcessor.getWorkDatabase();
        SessionStore sessionStore = database.systemIdInfoDao();
        SystemIdInfo sysInfo = sessionStore.findByKey(workSpecId);
        // An existing row keeps its system id, so the old alarm under that id is cancelled before
        // the new trigger time is set.
        if (sysInfo != null) {
            cancelAlarm(context, workSpecId, sysInfo.systemId);
            setAlarm(context, workSpecId, sysInfo.systemId, triggerAt);
            return;
        }
        // The row is saved before the alarm is set, so a later removeAlarm or scheduleAlarm for
        // this spec finds the same id.
        int alarmId = new IdGenerator(database).nextId();
        sessionStore.save(new SystemIdInfo(workSpecId, alarmId));
        setAlarm(context, workSpecId, alarmId, triggerAt);
    }

    public static void setAlarm(Context context, String workSpecId, int alarmId, long triggerAt) {
        int flags;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            flags = 201326592;
        } else {
            flags = 134217728;
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, CommandFactory.createIntent(context, workSpecId), flags);
        // Without an alarm service the pending intent is built but no alarm is set; from API 19
        // setExact is used, older devices use set, both with triggerAt unchanged.
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(0, triggerAt, pendingIntent);
            } else {
                alarmManager.set(0, triggerAt, pendingIntent);
            }
        }
    }
}
