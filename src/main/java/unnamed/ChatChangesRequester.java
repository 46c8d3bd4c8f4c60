/*
 * Requests the change list of one chat over HTTP and reports the parsed result, or an error code,
 * to a ChatListener. requestChanges builds the resource path and headers and passes this
 * controller's handler to the client's get call. The reply comes back as a Message to that
 * handler, which forwards it to handleMessage2. handleMessage2 treats arg1 0 as success with the
 * response text in obj and hands that text to parseChanges; any other arg1 goes to the listener as
 * the error code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatChangesRequester {
    public final ChatListener listener;
    public final Handler handler;
    
    public ChatChangesRequester(ChatListener listener){
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // requester must be created on a thread that has one, such as the main thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ChatChangesRequester.this.handleMessage2(msg);
            }
        };
        this.listener = listener;
    }
    
    public final void handleMessage2(Message msg) {
        if (msg.arg1 == 0) {
            ChatChanges changes = parseChanges((String)msg.obj);
            if (changes != null) {
                this.listener.onChanges(changes);
            } else {
                // A body that is not valid JSON reaches the listener as error code 2 instead of as
                // changes.
                this.listener.onError(2);
            }
        } else {
            this.listener.onError(msg.arg1);
        }
    }
    
    public void requestChanges(String chatId, String token) {
        String resource = "chats/" + chatId + "/changes";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        // The token header is sent with an empty value when no token is given.
        if (token != null) {
            headers.put("X-torvanor-iAGENT-chat-token", token);
        } else {
            headers.put("X-torvanor-iAGENT-chat-token", "");
        }
        MailClient.create(MailClient.MailProvider.ICHAT).get(resource, headers, this.handler);
    }
    
    public static ChatChanges parseChanges(String response) {
        ChatChanges result = new ChatChanges();
        // An empty body yields an empty ChatChanges rather than null, so the listener gets
        // onChanges instead of an error.
        if (response.isEmpty())
            return result;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject changes = SupportJsonUtils.getJsonObject("changes", jsonObject);
            result.setChanges(changes);
        } catch (JSONException e) {
            return null;
        }
        return result;
    }
}
