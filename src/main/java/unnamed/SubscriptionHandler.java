package unnamed;

/**
 * A generic callback to return a single value.
 *
 * @param <E1> the type of value to return
 */
public interface SubscriptionHandler<E1>
{
	/**
	 * Called with the value.
	 * @param value The value.
	 */
	void onResult(E1 value);
}
