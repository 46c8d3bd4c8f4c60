/*
 * Listens for measurement SDK events and, when the event name is in the owner's trackedEvents set,
 * passes the owner's tracker a Bundle with the encoded name under "events", together with 2. Any
 * other event is dropped.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {

	public final AnalyticsOwner owner;
	
	public AnalyticsEventForwarder(final AnalyticsOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(final String origin, final String name, final Bundle params, final long paramLong) {
		if (!owner.trackedEvents.contains(name)) {
			return;
		}
		
		final Bundle forwardedParams = new Bundle();
		forwardedParams.putString("events", EventNames.encode(name));
		
		AnalyticsOwner.getTracker(owner).track(2, forwardedParams);
	}

}
