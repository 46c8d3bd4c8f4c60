/*
 * Marks stored work records and their dependents as cancelled, stops their running instances and
 * reports the outcome through a shared result object. Three factories build subclasses whose
 * doCancel picks ids (one id, the ids listed for a name or those listed for a tag) and passes each
 * to cancelWorkSpec inside one database transaction. Once the transaction has ended, eligible work
 * is handed back to the schedulers; the name variant does this only when recursive is true. run()
 * wraps doCancel and publishes success or the thrown failure on resultFuture.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public abstract class CancelWorkRunnable implements Runnable {

    public final EventSource resultFuture = new EventSource();

    /**
     * Cancels a single id; its dependents are reached through cancelWorkRecursively, and
     * rescheduling always follows.
     */
    public static CancelWorkRunnable cancelWorkById(final UUID id, final WorkProcessor processor) {
        return new CancelWorkRunnable() {
            @Override
            public void doCancel() {
                RoomDatabase tempDB = processor.getWorkDatabase();
                tempDB.beginTransaction();
                try {
                    // Child work is automatically cancelled.
                    cancelWorkSpec(processor, id.toString());
                    tempDB.setTransactionSuccessful();
                } finally {
                    // endTransaction in finally commits only if setTransactionSuccessful was
                    // reached, so an exception from cancelWorkSpec rolls the state changes back.
                    tempDB.endTransaction();
                }
                // Runs after the transaction has ended, so scheduling reads the committed
                // cancelled states.
                scheduleEligibleWork(processor);
            }
        };
    }

    public static CancelWorkRunnable cancelWorkByName(final String name, final WorkProcessor processor, final boolean recursive) {
        return new CancelWorkRunnable() {
            @Override
            public void doCancel() {
                WorkDatabase tempDB = processor.getWorkDatabase();
                tempDB.beginTransaction();
                try {
                    JobStore dao = tempDB.workSpecDao();
                    // Ids come from listTags for the given name; an empty list cancels nothing but
                    // still commits.
                    List<String> tags = dao.listTags(name);
                    for (String id : tags) {
                        // Child work is automatically cancelled.
                        cancelWorkSpec(processor, id);
                    }
                    tempDB.setTransactionSuccessful();
                } finally {
                    tempDB.endTransaction();
                }
                if (recursive) {
                    scheduleEligibleWork(processor);
                }
            }
        };
    }

    public static CancelWorkRunnable cancelWorkByTag(final String tag, final WorkProcessor processor) {
        return new CancelWorkRunnable() {
            @Override
            public void doCancel() {
                WorkDatabase tempDB = processor.getWorkDatabase();
                tempDB.beginTransaction();
                try {
                    JobStore dao = tempDB.workSpecDao();
                    List<String> ids = dao.listNames(tag);
                    for (String id : ids) {
                        // Child work is automatically cancelled.
                        cancelWorkSpec(processor, id);
                    }
                    tempDB.setTransactionSuccessful();
                } finally {
                    tempDB.endTransaction();
                }
                scheduleEligibleWork(processor);
            }
        };
    }

    public abstract void doCancel();

    /**
     * States are written first, then the running instance is stopped, then each scheduler drops
     * the id; only the database step reaches dependents.
     */
    public void cancelWorkSpec(WorkProcessor processor, String id) {
        cancelWorkRecursively(processor.getWorkDatabase(), id);
        processor.getStopper().stopWork(id);
        for (Scheduler scheduler : processor.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    public Loading getResultFuture() {
        return resultFuture;
    }

    /**
     * Breadth-first walk: if getValues(A) gives B and C and getValues(B) gives D, the ids are
     * visited A, B, C, D. SUCCEEDED or FAILED work keeps its state, but its dependents are still
     * queued and cancelled.
     */
    public final void cancelWorkRecursively(WorkDatabase db, String id) {
        JobStore dao = db.workSpecDao();
        StringSetStore db1 = db.dependencyDao();
        // Cancel the work and everything depending on it, processed through a queue.
        LinkedList<String> idQueue = new LinkedList<>();
        idQueue.add(id);
        while (!idQueue.isEmpty()) {
            String currentId = idQueue.remove();
            WorkInfo.State currentState = dao.getStatus(currentId);
            if (currentState != WorkInfo.State.SUCCEEDED
                    && currentState != WorkInfo.State.FAILED) {
                dao.setState(WorkInfo.State.CANCELLED, currentId);
            }
            idQueue.addAll(db1.getValues(currentId));
        }
    }

    public void scheduleEligibleWork(WorkProcessor processor) {
        Schedulers.schedule(
                processor.getConfiguration(),
                processor.getWorkDatabase(),
                processor.getSchedulers());
    }

    /**
     * Any Throwable from doCancel is published as a Failure instead of propagating, so callers
     * learn the outcome only through getResultFuture.
     */
    @Override
    public void run() {
        try {
            doCancel();
            resultFuture.publish(Loading.success);
        } catch (Throwable throwable) {
            resultFuture.publish(new Loading.State.Failure(throwable));
        }
    }
}
