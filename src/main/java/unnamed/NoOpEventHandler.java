package unnamed;

/**
 * An event handler that does nothing.
 */
public class NoOpEventHandler implements SignalRLogger
{
	/**
	 * Ignores every result, whatever the endpoint or payload.
	 */
	@Override
	public void onResult(String endpoint, EventPayload responsePayload)
	{
		
	}

}
