package unnamed;

/**
 * Callback that receives a result.
 */
public interface ValueListener<T> {

	/**
	 * Called with the result.
	 */
	void onResult(T result);

}
