/*
 * Handles the HTTP response for a location or iBeacon event report. On failure it reads a code
 * from the response body. Code 901 disables the connection manager and clears the stored server
 * device id. Code -14 rebuilds the event as an FCM payload chosen by eventType and sends it. Only
 * -1 and -14 are forwarded to the wrapped handler. Each constructor fills different fields, so
 * eventType must match the constructor used or the payload is built from null values.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public class LocationEventHandler extends DeviceUnregisteredHandler {

    public Location location;
    /**
     * Set only by the first constructor; null for events built with the other two.
     */
    public String trackingId;
    public String eventType;
    /**
     * Set only by the beacon constructor and read only for the two iBeacon payloads.
     */
    public RangeKey beacon;

    public LocationEventHandler(final Context context, final TextHttpResponseHandler textHttpResponseHandler,
                                final Location location, final String trackingId, final String eventType) {
        super(context, textHttpResponseHandler);
        this.location = location;
        this.trackingId = trackingId;
        this.eventType = eventType;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        int code = ResponseCodes.parseCode(responseString);
        // Code 901 is not forwarded to the delegate; the device id is blanked only while the
        // context is still available.
        if (code == 901) {
            ConnectionManager.getInstance().setEnabled(false);
            final Context context = this.contextRef.get();
            if (context != null) {
                PushPreferences.setServerDeviceId(context, "");
            }
        }
        // Code -14 resends the event as an FCM message. As in DeviceUnregisteredHandler, only -1
        // and -14 failures reach the delegate, and a -14 failure not once the context is gone.
        if (code == -14) {
            final FcmPushSender sender = new FcmPushSender();
            final Context context = this.contextRef.get();
            if (context == null) {
                return;
            }

            try {
                // Unknown event types send nothing but still reach the delegate below.
                if (eventType.equals("locationHit")) {
                    final Map<String, String> payload = EventPayloads.locationHitPayload(context, this.trackingId, this.location);
                    sender.sendFcmMessage(this.contextRef.get(), payload);
                } else if (eventType.equals("locationExit")) {
                    final Map<String, String> payload = EventPayloads.locationExitPayload(context, this.trackingId, this.location);
                    sender.sendFcmMessage(this.contextRef.get(), payload);
                } else if (eventType.equals("iBeaconHit")) {
                    final Map<String, String> payload = EventPayloads.beaconHitPayload(context, beacon);
                    sender.sendFcmMessage(this.contextRef.get(), payload);
                } else if (eventType.equals("iBeaconExit")) {
                    final Map<String, String> payload = EventPayloads.beaconExitPayload(context, beacon);
                    sender.sendFcmMessage(this.contextRef.get(), payload);
                } else if (eventType.equals("locationCheck")) {
                    // Nothing is resent for location checks.
                }
            } catch (final UnsupportedEncodingException | JSONException e) {
               // Payload build errors are only printed; the delegate is still notified.
               e.printStackTrace();
            }
            this.delegate.onFailure(statusCode, headers, responseString, throwable);
        } else if (code == -1) {
            this.delegate.onFailure(statusCode, headers, responseString, throwable);
        }
    }

    public LocationEventHandler(final Context context, final TextHttpResponseHandler textHttpResponseHandler,
                         final RangeKey beacon, final String eventType) {
        super(context, textHttpResponseHandler);
        this.beacon = beacon;
        this.eventType = eventType;
    }

    public LocationEventHandler(final Context context, final TextHttpResponseHandler textHttpResponseHandler,
                         final String eventType, final Location location) {
        super(context, textHttpResponseHandler);
        this.eventType = eventType;
        this.location = location;
    }
}
