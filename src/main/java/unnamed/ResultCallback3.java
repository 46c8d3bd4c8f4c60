package unnamed;

/**
 * Callback receiving a result together with a URL.
 */
public interface ResultCallback3 {

	/**
	 * Called when the result is ready
	 */
	void onEvent(BillingResult responseResult, String _url);
}
