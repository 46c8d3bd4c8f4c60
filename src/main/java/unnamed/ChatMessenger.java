/*
 * Sends a chat message as JSON to a per-customer route through MailClient and returns the reply
 * through an Android Handler. Replies with a non-zero arg1 go to ChatListener.onError; all other
 * replies are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

public class ChatMessenger {
    public final Handler handler;
    public final ChatListener callback;

    public ChatMessenger(ChatListener callback) {
        // Made without a Looper argument, so it uses the looper of the thread that constructs the
        // messenger.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ChatMessenger.receiveMessage(ChatMessenger.this, msg);
            }
        };
        this.callback = callback;
    }

    public static void receiveMessage(ChatMessenger messenger, Message msg) {
        messenger.notifyCallback(msg);
    }

    public static Handler getHandler(ChatMessenger messenger) {
        return messenger.handler;
    }

    public final void notifyCallback(Message msg) {
        // arg1 carries an error code; zero means no error and nothing is reported.
        if (msg.arg1 != 0)
            callback.onError(msg.arg1);
    }

    public void sendMessage(String customerRef, String chatId, String msg) {
        String route = "chats/" + customerRef + "/messages";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");

        // A null chat id is still sent, as an empty token header.
        if (chatId != null) {
            headers.put("X-torvanor-iAGENT-chat-token", chatId);
        } else {
            headers.put("X-torvanor-iAGENT-chat-token", "");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("message", msg);
            json.put("reqid", 1);

            MailClient client = MailClient.create(MailClient.MailProvider.ICHAT);
            // The reply handler calls handleMessage on this messenger's handler directly, so it
            // runs on the reply handler's thread.
            client.postText(route, json.toString(), headers, new Handler() {
                public void handleMessage(Message msg) {
                    ChatMessenger.this.handler.handleMessage(msg);
                }
            });
        } catch (Exception e) {
            // JSON or client failures are only printed; the callback is not told.
            e.printStackTrace();
        }
    }
}
