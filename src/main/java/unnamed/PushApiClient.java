/*
 * Sends the push SDK's registrations and reports to the push server. Each public call funnels into
 * send, which starts from body (app key and stored device id), appends its alternating name/value
 * arguments, and hands the JSON to post. post builds the URL from the stored server URL, logs it,
 * and issues an asynchronous POST through the one shared AsyncHttpClient. Outcomes reach only the
 * caller's handler, and a JSONException inside send is logged and that request is dropped.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.entity.StringEntity;

import ie.nordavex.extremepush.api.model.ImpressionItem;
import ie.nordavex.extremepush.api.model.TagItem;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push server's HTTP API: each call POSTs a JSON body to {server url}/push/api/{call}. Every
 * body carries the app key ("appkey") and, once registered, the server's device id ("id").
 */
public final class PushApiClient {
    private static final String TAG = "PushApiClient";
    /**
     * One client serves every call, so any setting made on it applies to all requests.
     */
    public static final AsyncHttpClient client = new AsyncHttpClient();
    /** The public keys pinned for the server's certificate (used by https connections). */
    public static Set pinnedKeys;

    /**
     * Replaces the pinned key set wholesale with the given reference; nothing here merges or
     * copies it.
     */
    public static void setExcluded(Set publicKeys) {
        pinnedKeys = publicKeys;
    }

    public static JSONObject body(Context context) throws JSONException {
        // If the stored device id is null, JSONObject.put removes the name, so the body then
        // carries only appkey.
        return new JSONObject().put("appkey", PushPreferences.getServerAppKey(context))
                .put("id", PushPreferences.getServerDeviceId(context));
    }

    public static void post(Context context, String call, JSONObject body, ResponseHandlerInterface handler) {
        // The call name is appended after a fixed path: a server URL S and call appOpen give
        // S/push/api/appOpen, so a trailing slash on S would double it.
        String url = PushPreferences.getServerUrl(context) + "/push/api/" + call;
        // The logged line includes the whole body, app key included, but PushLog.log writes it
        // only while logging is enabled.
        PushLog.log(TAG, url + " " + body);
        // The body goes out as UTF-8 JSON; this returns at once and the handler hears the outcome
        // later.
        client.post(context, url, new StringEntity(body.toString(), StandardCharsets.UTF_8), "application/json", handler);
    }

    public static void send(Context context, String call, ResponseHandlerInterface handler, Object... keysAndValues) {
        try {
            JSONObject body = body(context);
            // Arguments come in name/value pairs: an odd count makes keysAndValues[i + 1] throw
            // ArrayIndexOutOfBoundsException and a non-String name a ClassCastException, neither
            // caught here; a null value leaves its name out.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            post(context, call, body, handler);
        } catch (JSONException e) {
            PushLog.logError(TAG, e);
        }
    }

    /** Registers the device (its push token) and gets the server's device id. */
    public static void registerHandler(Context context, ResponseHandlerInterface handler) {
        // The push token, platform, package name, OS release and sender id all go to deviceCreate
        // in one body.
        send(context, "deviceCreate", handler, "token", PushPreferences.getRegistrationId(context),
                "type", "android", "package", context.getPackageName(), "os_version", Build.VERSION.RELEASE,
                "sender_id", PushPreferences.getSenderId(context));
    }

    public static void sendRequest(Context context, ResponseHandlerInterface handler, Map<Long, String> headers) {
        JSONObject data = new JSONObject();
        try {
            for (Map.Entry<Long, String> entry : headers.entrySet()) {
                // Map keys become JSON names by String.valueOf, e.g. 42L becomes "42"; a
                // JSONException stops copying, yet whatever was copied is still sent.
                data.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (JSONException e) {
            PushLog.logError(TAG, e);
        }
        send(context, "request", handler, "data", data);
    }

    public static void sendAppOpen(Context context, ResponseHandlerInterface handler) {
        send(context, "appOpen", handler);
    }

    public static void sendOpenTags(Context context, ResponseHandlerInterface handler, Map<String, String> data) {
        // The whole map is copied into one JSON object and sent as the device's tags in a
        // deviceUpdate call.
        send(context, "deviceUpdate", handler, "tags", new JSONObject(data));
    }

    public static void sendTags(Context context, ResponseHandlerInterface handler, List<TagItem> tags) {
        JSONArray array = new JSONArray();
        try {
            for (TagItem tag : tags) {
                // Each tag becomes {tag, value, timestamp}; all go in one tagsHit call, and a
                // failing entry leaves the array short but it is still sent.
                array.put(new JSONObject().put("tag", tag.tag).put("value", tag.value).put("timestamp", tag.timestamp));
            }
        } catch (JSONException e) {
            PushLog.logError(TAG, e);
        }
        send(context, "tagsHit", handler, "tags", array);
    }

    public static void sendImpressions(Context context, ResponseHandlerInterface handler, List<ImpressionItem> impressions) {
        JSONArray array = new JSONArray();
        try {
            for (ImpressionItem item : impressions) {
                // Same shape as sendTags, with the impression and its event id under impression
                // and event_id, sent in one impressionsHit call.
                array.put(new JSONObject().put("impression", item.impression).put("event_id", item.eventId).put("timestamp", item.timestamp));
            }
        } catch (JSONException e) {
            PushLog.logError(TAG, e);
        }
        send(context, "impressionsHit", handler, "impressions", array);
    }

    public static void sendUserId(Context context, ResponseHandlerInterface handler, String userId) {
        send(context, "userUpdate", handler, "user_id", userId);
    }

    public static void sendActionDelivered(Context context, ResponseHandlerInterface handler, String actionId, String value) {
        send(context, "actionDelivered", handler, "action_id", actionId, "value", value);
    }

    public static void sendActionData(Context context, ResponseHandlerInterface handler, String actionId, JSONObject data) {
        // Same actionDelivered call as sendActionDelivered, but carrying a JSON data object in
        // place of a value.
        send(context, "actionDelivered", handler, "action_id", actionId, "data", data);
    }

    /** A hit on a message: its id, the button clicked, whether the app opened, the location. */
    public static void sendAction(Context context, ResponseHandlerInterface handler, String name, String value,
                                  Integer start, Integer end, JSONObject data, boolean force) {
        // Parameters map to differently named fields: name goes out as action_id, value as button,
        // start as open, end as location and force as inbox; a null start, end or data leaves that
        // field out.
        send(context, "actionHit", handler, "action_id", name, "button", value, "open", start,
                "location", end, "data", data, "inbox", force);
    }

    public static void sendEventHit(Context context, ResponseHandlerInterface handler, String name, String id, String value) {
        send(context, "eventHit", handler, "event", name, "event_id", id, "value", value);
    }

    public static void sendActivityHit(Context context, ResponseHandlerInterface handler) {
        // Posts to inboxBadge with just the base body.
        send(context, "inboxBadge", handler);
    }

    public static void sendBeaconHit(Context context, ResponseHandlerInterface handler, Beacon beacon, long time) {
        // Integer division turns the millisecond time into whole seconds, e.g. 1999 becomes 1;
        // sendBeaconExit does the same.
        send(context, "beaconHit", handler, "beacon", beacon.id, "timestamp", time / 1000);
    }

    public static void sendBeaconExit(Context context, ResponseHandlerInterface handler, Beacon beacon, long time) {
        send(context, "beaconExit", handler, "beacon", beacon.id, "timestamp", time / 1000);
    }

    public static void sendLocationHit(Context context, ResponseHandlerInterface handler, String geoId, Location location) {
        // Coordinates go out as the Location's latitude and longitude doubles next to the geo id.
        send(context, "locationHit", handler, "geo_id", geoId, "latitude", location.getLatitude(), "longitude", location.getLongitude());
    }

    public static void sendLocationExit(Context context, ResponseHandlerInterface handler, String geoId, Location location) {
        send(context, "locationExit", handler, "geo_id", geoId, "latitude", location.getLatitude(), "longitude", location.getLongitude());
    }

    public static void sendLocationCheck(Context context, ResponseHandlerInterface handler, Location location) {
        // Unlike hit and exit, the check carries no geo id, only the coordinates.
        send(context, "locationCheck", handler, "latitude", location.getLatitude(), "longitude", location.getLongitude());
    }
}
