/*
 * Play services task continuation that passes each finished task, with the latch given at
 * construction, to TaskUtils.countDown, and then returns null.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class LatchCountdownContinuation implements Continuation {
	public final CountDownLatch latch;

	public LatchCountdownContinuation(CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public final Object then(Task task) throws Exception {
		TaskUtils.countDown(latch, task);
		return null;
	}
}
