package unnamed;

/**
 * Single-method callback that receives one Message2 result.
 */
public interface StateEventSink {
	void onResult(final Message2 result);
}
