/*
 * Connects activity lifecycle callbacks to a FileBackedLog. The constructor registers the object
 * with the ActivityTracker singleton. On first resume and on every pause, the log loads either
 * tags or impressions into the QueueCallback, depending on autoAttach. Items and events reported
 * through the sink are appended to the same log.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public class ActivityLifecycleSubscriber<T> implements ActivityEventSink<T>, ActivityTracker.ActivityLifecycleListener {

	public final FileBackedLog<T> registry;
	public final QueueCallback<T> listener;
	public final boolean autoAttach;

	public ActivityLifecycleSubscriber(FileBackedLog<T> logger, QueueCallback<T> listener, boolean autoAttach) {
		ActivityTracker.getInstance().addListener(this);

		registry = logger;
		this.listener = listener;
		this.autoAttach = autoAttach;
	}

	@Override
	public void onActivityFirstStarted(Activity activity) {

	}

	@Override
	public void onActivityFirstResumed(Activity activity) {
		if (autoAttach) {
			registry.loadTags(listener);
		} else {
			registry.loadImpressions(listener);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (autoAttach) {
			registry.loadTags(listener);
		} else {
			registry.loadImpressions(listener);
		}
	}

	@Override
	public void onActivityLastStopped(Activity activity) {

	}


	@Override
	public void setItems(List<T> trackerItems) {
		registry.addAllEntries(trackerItems);
	}

	@Override
	public void sendEvent(String name, String value) {
		// The callback turns the name and value into an entry, and whatever it returns is added to
		// the log.
		registry.addEntry(listener.onEvent(name, value));
	}
}
