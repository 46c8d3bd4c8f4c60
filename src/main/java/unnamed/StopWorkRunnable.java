/*
 * Stops one work item by id inside a single database transaction. The stop is either forced, or
 * plain after a RUNNING item that the processor no longer has enqueued is first set back to
 * ENQUEUED. The stop result is only logged.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public class StopWorkRunnable implements Runnable {

    private static final String TAG = WorkLogger.createTag("StopWorkRunnable");

    public final WorkProcessor processor;
    public final String workSpecId;
    public final boolean forceStop;

    public StopWorkRunnable(
            WorkProcessor processor,
            String workSpecId,
            boolean forceStop) {
        this.processor = processor;
        this.workSpecId = workSpecId;
        this.forceStop = forceStop;
    }

    @Override
    public void run() {
        WorkDatabase database = processor.getWorkDatabase();
        Processor taskProcessor = processor.getProcessor();
        JobStore jobStore = database.workSpecDao();
        // The status check, state change and stop all share this transaction. endTransaction in
        // finally runs even when an exception skips setTransactionSuccessful, so the transaction
        // then ends without being marked successful.
        database.beginTransaction();
        try {
            boolean isEnqueued = taskProcessor.isEnqueued(workSpecId);
            boolean isOwnWork;
            if (forceStop) {
                // The forced path does not consult isEnqueued or the stored state.
                isOwnWork = processor.getProcessor().forceStopWork(workSpecId);
            } else {
                // work that is running but no longer enqueued is put back to ENQUEUED
                if (!isEnqueued) {
                    WorkStatus.State state = jobStore.getStatus(workSpecId);
                    if (state == WorkStatus.State.RUNNING) {
                        jobStore.setState(WorkStatus.State.ENQUEUED, workSpecId);
                    }
                }
                isOwnWork = processor.getProcessor().stopWork(workSpecId);
            }

            WorkLogger.getInstance().debug(TAG,
                    String.format("StopWorkRunnable for %s; Processor.stopWork = %s",
                            workSpecId, Boolean.valueOf(isOwnWork)));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
