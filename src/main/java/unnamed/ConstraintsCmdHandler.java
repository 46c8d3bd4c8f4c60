/*
 * Reacts to a constraints change by loading all work specs from the work database and passing them
 * to ConstraintProxy and the constraints tracker. It then queues a delay-met command for each spec
 * whose trigger time has passed and that either has no constraints or is reported unconstrained by
 * the tracker. Every command carries this handler's startId, and the tracker is reset once they
 * are queued.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.ConstraintProxy;

import java.util.ArrayList;
import java.util.List;

public class ConstraintsCmdHandler {

    private static final String TAG = WorkLogger.tagWithPrefix("ConstraintsCmdHandler");

    public final Context context;
    public final int startId;
    public final ConstraintsTracker constraintsTracker;
    public final SystemAlarmDispatcher processor;

    public ConstraintsCmdHandler(Context context, int startId,
            SystemAlarmDispatcher processor) {
        this.context = context;
        this.startId = startId;
        this.processor = processor;
        TaskExecutor taskExecutor = processor.getTaskExecutor();
        // The tracker uses the dispatcher's task executor, and null is passed as its third
        // argument.
        this.constraintsTracker = new ConstraintsTracker(context, taskExecutor, null);
    }

    public void handleConstraintsChanged() {
        // Find all work specs
        List<WorkSpec> scheduledWorkSpecs =
                processor.getWorkManager().getWorkDatabase().workSpecDao().getAll();

        ConstraintProxy.updateAll(context, scheduledWorkSpecs);

        // This must run before the filtering loop, because isUnconstrained answers from the specs
        // the tracker was given here.
        constraintsTracker.replaceWorkSpecs(scheduledWorkSpecs);

        final List<WorkSpec> filteredWorkSpecs = new ArrayList<>(scheduledWorkSpecs.size());

        // The time is read once, so every spec is compared against the same instant. With now at
        // 1500 and triggerAt at 1000, the spec passes the time check. With triggerAt at 2000, it
        // is skipped.
        long now = System.currentTimeMillis();
        for (WorkSpec workSpec : scheduledWorkSpecs) {
            String workSpecId = workSpec.id;
            long triggerAt = workSpec.getTriggerTime();
            if (now >= triggerAt
                    && (!workSpec.hasConstraints()
                    || constraintsTracker.isUnconstrained(workSpecId))) {
                filteredWorkSpecs.add(workSpec);
            }
        }

        // Filtering finishes before any command is queued, so the tracker is queried only while it
        // still holds the replaced specs.
        for (WorkSpec workSpec : filteredWorkSpecs) {
            final String workSpecId = workSpec.id;
            Intent constraintChangedIntent =
                    CommandFactory.createDelayMet(context, workSpecId);

            WorkLogger.get().debug(TAG, String.format(
                    "Creating a delay_met command for workSpec with id (%s)", workSpecId));

            processor.add(
                    new SystemAlarmDispatcher.DispatchTask(
                            processor,
                            constraintChangedIntent,
                            startId));
        }

        // Runs after all delay-met commands have been added to the processor.
        constraintsTracker.reset();
    }
}
