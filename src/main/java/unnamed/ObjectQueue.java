package unnamed;

/**
 * Queue that routes offer and remove to the base queue's own operations.
 */
public class ObjectQueue<T> extends BasicQueue<T> {

	private static final long serialVersionUID = -4114786347960826192L;

	@Override
	public boolean offer(T e) {
		// The result of offer is exactly what BasicQueue's enqueue returns.
		return super.enqueue(e);
	}

	@Override
	public T remove() {
		// Empty-queue behaviour is whatever dequeue does.
		return super.dequeue();
	}
}
