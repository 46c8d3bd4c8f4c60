package unnamed;

/**
 * Runnable that runs its work with background thread priority.
 */
public abstract class PriorityTask implements Runnable {

	@Override
	public final void run() {
		// Lowers the priority of whichever thread calls run. A pooled thread keeps that priority
		// after execute returns.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		execute();
	}

	public abstract void execute();

}
