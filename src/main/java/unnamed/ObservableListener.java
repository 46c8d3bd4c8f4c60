package unnamed;

/**
 * Callback for events on an Observable.
 */
public interface ObservableListener {
	
	/**
	 * Called when something happened on the Observable
	 * 
	 * @param eventId
	 *            Event id
	 * @param propertyName
	 *            Name of the property
	 */
	void onEvent(int eventId, String propertyName);
}
