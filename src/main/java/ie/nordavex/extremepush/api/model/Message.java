/*
 * Holds a push message and converts it to and from JSON. fromJson reads each known key into its
 * field, and toJson writes them back. The Parcelable methods carry that same JSON text as the
 * parcel's only string, so a message that is written and then read comes back with the same
 * fields.
 */
package ie.nordavex.extremepush.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message as the push server sends it (its JSON keys are the field names); it travels in
 * intents as a Parcelable, written as that JSON.
 */
public class Message implements Parcelable {
    public String id;
    public String title;
    public String text;
    public String url;
    public String deeplink;
    public String inapp;
    public String type;
    public String icon;
    public String picture;
    /**
     * Starts as an empty map, and toJson always writes it, as an empty object when there are no
     * entries.
     */
    public HashMap<String, String> data = new HashMap<>();
    /**
     * Stays null when the JSON has no "actions" array, while an empty array gives an empty list;
     * toJson keeps this difference by writing the key only for a non-null list.
     */
    public ArrayList<MessageAction> actions;

    public static Message fromJson(JSONObject json) {
        Message m = new Message();
        // An absent key reads as null, so a field that toJson left out comes back null.
        m.id = json.optString("id", null);
        m.title = json.optString("title", null);
        m.text = json.optString("text", null);
        m.url = json.optString("url", null);
        m.deeplink = json.optString("deeplink", null);
        m.inapp = json.optString("inapp", null);
        m.type = json.optString("type", null);
        m.icon = json.optString("icon", null);
        m.picture = json.optString("picture", null);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is kept as text; a number 5 is stored as "5".
                m.data.put(key, data.optString(key));
            }
        }
        JSONArray actions = json.optJSONArray("actions");
        if (actions != null) {
            m.actions = new ArrayList<>();
            for (int i = 0; i < actions.length(); i++) {
                m.actions.add(MessageAction.fromJson(actions.optJSONObject(i)));
            }
        }
        return m;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // output rather than written as JSON null.
            json.put("id", id).put("title", title).put("text", text).put("url", url)
                    .put("deeplink", deeplink).put("inapp", inapp).put("type", type)
                    .put("icon", icon).put("picture", picture).put("data", new JSONObject(data));
            if (actions != null) {
                JSONArray array = new JSONArray();
                for (MessageAction action : actions) {
                    array.put(action.toJson());
                }
                json.put("actions", array);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so that callers of toJson need no handler.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public void setInapp(String inapp) {
        this.inapp = inapp;
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one string, which createFromParcel parses back through fromJson.
        dest.writeString(toJson());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Text that isn't valid JSON gives a null message instead of an exception.
                return null;
            }
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
