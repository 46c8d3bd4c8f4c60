/*
 * Schedules and cancels work by starting a service with intents from CommandFactory: enqueue sends
 * one schedule intent per WorkSpec id and cancelByTag one cancel intent carrying the tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class SystemAlarmScheduler implements Scheduler4 {
    private static final String TAG = WorkLogger.createTag("SystemAlarmScheduler");
    public final Context context;

    public SystemAlarmScheduler(Context context) {
        // Keeps the application context, so the scheduler does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override // unnamed.Scheduler4
    public boolean hasWork() {
        // Always reports true, whatever has been enqueued.
        return true;
    }

    @Override // unnamed.Scheduler4
    public void enqueue(WorkSpec... workSpecs) {
        for (WorkSpec workSpec : workSpecs) {
            schedule(workSpec);
        }
    }

    public final void schedule(WorkSpec workSpec) {
        WorkLogger.getInstance().debug(TAG, String.format("Scheduling work with workSpecId %s", workSpec.workSpecId));
        Intent scheduleIntent = CommandFactory.createScheduleIntent(this.context, workSpec.workSpecId);
        this.context.startService(scheduleIntent);
    }

    @Override // unnamed.Scheduler4
    public void cancelByTag(String tag) {
        Intent cancelIntent = CommandFactory.createCancelIntent(this.context, tag);
        this.context.startService(cancelIntent);
    }
}
