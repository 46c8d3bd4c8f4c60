package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the support SDK's changes of a chat poll (not in the tree, not served): the
 * changes' messages, in order.
 */
public class ChatChanges {
    public final List<ChatMessage> messages = new ArrayList<>();

    public void setChanges(JSONObject changes) {
        JSONArray list = changes == null ? null : SupportJsonUtils.getJsonArray("messages", changes);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            if (message != null) {
                messages.add(ChatMessage.parse(message));
            }
        }
    }
}
