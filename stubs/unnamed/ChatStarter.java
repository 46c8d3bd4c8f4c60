package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stand-in for the support SDK's chat start request (not in the tree, not served): posts the
 * chat's data to iCHAT's "chats", whose answer gives the chat's id (ConnectResponse). A failed call
 * goes to onError with its code (2: an answer without a chat id).
 */
public class ChatStarter {
    public final ChatListener listener;

    /** Bound to the Looper of the thread that makes the starter (the chat's screen: the main thread). */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = msg.arg1 == 0 ? SupportJsonUtils.parseJson((String) msg.obj) : null;
            if (msg.arg1 != 0) {
                listener.onError(msg.arg1);
            } else if (json == null || SupportJsonUtils.getString("chatId", json) == null) {
                listener.onError(2);
            } else {
                ConnectResponse response = new ConnectResponse();
                response.chatId = SupportJsonUtils.getString("chatId", json);
                listener.onConnected(response);
            }
        }
    };

    public ChatStarter(ChatListener listener) {
        this.listener = listener;
    }

    public void send(JSONObject data) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        MailClient.create(MailClient.MailProvider.ICHAT).postText("chats", data.toString(), headers, handler);
    }
}
