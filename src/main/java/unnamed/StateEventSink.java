package unnamed;

/**
 * Single-method callback that receives one BaseRecord result.
 */
public interface StateEventSink {
	void onResult(final BaseRecord result);
}
