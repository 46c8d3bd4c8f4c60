/*
 * Wraps the parent store so that get and put each lock on this instance, serialising those calls
 * across threads.
 */
package unnamed;

@Deprecated
public class SynchronizedContext extends ChainedKeyValueStore {

	public SynchronizedContext(HttpParams params) {
		super(params);
	}

	@Override
	public synchronized Object get(String key) {
		return super.get(key);
	}

	@Override
	public synchronized void put(String key, Object value) {
		super.put(key, value);
	}

}
