package unnamed;

/**
 * Allows the customization of a component by registering a listener or acceptor.
 * 
 * @param <T>
 *            the raw class defining the component.
 */
public interface Configurable<T extends Configurable<T>>
{
	/**
	 * Registers the specified acceptor as a listener for the specified type of event.
	 * 
	 * @param eventType
	 *            the type of event which is to be listened for.
	 * @param listener
	 *            the acceptor which consumes the event.
	 * @return the component instance registered to.
	 */
	<U> T register(Class<U> eventType, Acceptor<? super U> listener);
}
