package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the support SDK's chat change (not in the tree, not served), as ChatSession reads
 * it: its type, and per type the chat id and token (ChatChangeInitChatId), the chat step with its
 * text, sender and time (ChatChangeChatstep) or a value.
 */
public class ChatMessage {
    public String type;
    public String value;
    public String chatId;
    public String token;
    public String timestamp;
    public int step;
    public String role;
    public String senderName;

    public static ChatMessage parse(JSONObject json) {
        ChatMessage message = new ChatMessage();
        message.type = json.optString("type");
        message.value = SupportJsonUtils.getString("value", json);
        message.chatId = SupportJsonUtils.getString("chatId", json);
        message.token = SupportJsonUtils.getString("token", json);
        message.timestamp = SupportJsonUtils.getString("timestamp", json);
        message.step = json.optInt("step", -1);
        message.role = json.optString("role");
        message.senderName = json.optString("senderName");
        return message;
    }
}
