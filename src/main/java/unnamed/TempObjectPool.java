/*
 * Hands out up to ten preallocated Vector2 objects in stack order from a shared static array. Each
 * obtain must be matched by a free, which gives back the most recently obtained slot.
 */
package unnamed;

public class TempObjectPool {
	private static final int POOL_SIZE = 10;
	public static Vector2[] pool;
	public static int poolIndex = 0;

	public static void free() {
		poolIndex--;

		if(poolIndex < 0) {
			throw new IllegalArgumentException("ERROR> there were more 'free's than 'get's.");
		}
	}

	public static Vector2 obtain() {
		if(poolIndex >= POOL_SIZE) {
			throw new IllegalArgumentException("ERROR> maximum number of temp objects exceeded. increased pool size.");
		}

		if(pool == null) {
			pool = Vector2.createArray(POOL_SIZE); //lazy init.
		}

		return pool[poolIndex++];
	}
}
