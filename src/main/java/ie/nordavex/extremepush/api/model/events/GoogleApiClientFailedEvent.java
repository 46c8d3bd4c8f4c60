package ie.nordavex.extremepush.api.model.events;

import com.google.android.gms.common.ConnectionResult;

/**
 * Posted when the Google API client failed to connect, with the reason.
 */
public class GoogleApiClientFailedEvent {
    public final ConnectionResult result;

    public GoogleApiClientFailedEvent(ConnectionResult result) {
        this.result = result;
    }
}
