/*
 * Starts a foreground service for a piece of work on the task executor and reports the outcome
 * through the returned future. Unless the future was cancelled, the job reads the work's state,
 * throws for unknown or finished work, and otherwise passes the ForegroundInfo to progressTracker
 * and starts the service with an intent built for that work id. Any throwable becomes the future's
 * exception; otherwise the future is set to null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundSetter {
	private static final String TAG = WorkLogger.createTag("WMFgUpdater");
	public final ErrorReporter progressTracker;
	public final JobStore workSpecDao;
	public final TaskExecutor taskExecutor;

	public WorkForegroundUpdater(WorkDatabase workDatabase,
	                             ErrorReporter progressTracker, TaskExecutor taskExecutor) {
		this.progressTracker = progressTracker;
		this.taskExecutor = taskExecutor;
		this.workSpecDao = workDatabase.workSpecDao();
	}

	@Override
	public ListenableFuture<Void> setForegroundAsync(final Context context,
	                                final UUID id,
	                                final ForegroundInfo foregroundInfo) {
		final StateSubject<Void> future = StateSubject.create();
		taskExecutor.execute2(new Runnable() {
			@Override
			public void run() {
				try {
					// A cancelled future skips all of this but is still set to null below.
					if (!future.isCancelled()) {
						String workSpecId = id.toString();
						WorkInfo.State state = workSpecDao.getStatus(workSpecId);
						if (state == null || state.isFinished()) {
							// Unknown work or work that has already finished
							throw new IllegalStateException("Calls to setForegroundAsync() must complete before"
									+ " a ListenableWorker signals completion of work by returning an"
									+ " instance of Result."
							);
						} else {
							progressTracker.reportErrorWith(workSpecId, foregroundInfo);
							Intent intent = ForegroundIntents.createStartIntent(
									context,
									workSpecId,
									foregroundInfo
							);
							context.startService(intent);
						}
					}
					future.set(null);
				} catch (Throwable throwable) {
					future.setException(throwable);
				}
			}
		});
		return future;
	}
}
