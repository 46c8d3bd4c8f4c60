package unnamed;

import android.os.Bundle;

/**
 * Listener for named events that carry a {@link Bundle} of data.
 */
public interface BundleListener {
	/**
	 * Fired each time an event was received.
	 */
	void onEventReceived(String eventName, Bundle eventData);
}
