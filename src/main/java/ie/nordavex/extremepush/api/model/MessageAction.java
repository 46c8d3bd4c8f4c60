package ie.nordavex.extremepush.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button of a push message. Absent url and deeplink read "null", as the server sends them;
 * mode is "foreground" for a button that opens the app; intent describes an Intent to start.
 */
public class MessageAction {
    public String id;
    public String url;
    public String deeplink;
    public String mode;
    public String dismiss;
    public JSONObject intent;

    public static MessageAction fromJson(JSONObject json) {
        MessageAction a = new MessageAction();
        a.id = json.optString("id");
        a.url = json.optString("url", "null");
        a.deeplink = json.optString("deeplink", "null");
        a.mode = json.optString("mode", "");
        a.dismiss = json.optString("dismiss", "0");
        a.intent = json.optJSONObject("intent");
        return a;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("id", id).put("url", url).put("deeplink", deeplink)
                    .put("mode", mode).put("dismiss", dismiss).put("intent", intent);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
