package unnamed;

/**
 * Listener management for an event source.
 */
public interface Subscribable<T>
{
	/**
	 * Adds the given listener to this subscription.
	 * @param listener the listener to subscribe.
	 */
	void addListener(Listener<T> listener);
}
