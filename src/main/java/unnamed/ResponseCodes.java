/*
 * Turns the push server's answer strings into a JSONObject and reads the status code, single
 * fields and the message list from it. Each accessor parses the raw string again through read, so
 * a null or non-JSON answer gives null or -1 instead of throwing.
 */
package unnamed;

import android.content.Context;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.ResponseMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the push server's JSON answers: {"code": n, "device_id", "device_key", "server_url",
 * "badge", "messages": [...]}. Codes 400-499 are permanent errors; 901 is "device unregistered".
 */
public final class ResponseCodes {
    private static final String TAG = "ResponseCodes";

    /**
     * A null answer gives null without logging; a string that isn't a JSON object is logged and
     * gives null.
     */
    public static JSONObject read(String response) {
        if (response == null) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            PushLog.log(TAG, "Not a JSON answer: " + response);
            return null;
        }
    }

    public static int parseServerCode(String response) {
        JSONObject json = read(response);
        // -1 means there is no parsable answer or no numeric code.
        return json == null ? -1 : json.optInt("code", -1);
    }

    public static boolean isPermanentError(String response) {
        int code = parseServerCode(response);
        // For example, 404 counts as permanent, while 500 and the -1 of an unreadable answer do
        // not.
        return code >= 400 && code < 500;
    }

    public static String getDeviceId(String response) {
        return optString(response, "device_id");
    }

    public static String getPropertyDeviceKey(String response) {
        return optString(response, "device_key");
    }

    public static String getServerUrl(String response) {
        return optString(response, "server_url");
    }

    public static String parseBadge(String response) {
        return optString(response, "badge");
    }

    public static ResponseMessage parse(String response, WeakReference<Context> contextRef) {
        JSONObject json = read(response);
        if (json == null) {
            return null;
        }
        ArrayList<Message> messages = new ArrayList<>();
        JSONArray array = json.optJSONArray("messages");
        // A missing messages array leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            messages.add(Message.fromJson(array.optJSONObject(i)));
        }
        return new ResponseMessage(messages);
    }

    public static String optString(String response, String key) {
        JSONObject json = read(response);
        // A missing key or JSON null gives null; any other value comes back as a string, for
        // example a badge of 3 as "3".
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }
}
