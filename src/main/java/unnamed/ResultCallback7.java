package unnamed;

/**
 * Callback that receives a result.
 */
public interface ResultCallback7<T> {

	/**
	 * Called with the result.
	 */
	void onResult(T result);

}
