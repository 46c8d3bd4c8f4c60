/*
 * Wraps one call to BackgroundWorker.process with the stored job so it can be submitted as a
 * Callable; the call always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableInvoker implements Callable {
	public final BackgroundWorker worker;
	public final CounterPolicy job;

	public CallableInvoker(BackgroundWorker backgroundWorker,
						   CounterPolicy backgroundTasksCounter0) {
		this.worker = backgroundWorker;
		this.job = backgroundTasksCounter0;
	}

	@Override
	public final Object call() {
		worker.process(job);
		return null;
	}
}
