/*
 * Sends a stop request for one chat: it POSTs an empty body to "chats/<url>/stop" through the
 * ICHAT mail client, with a JSON Accept header and the chat token header, which is empty when the
 * token is null.
 */
package unnamed;

import java.util.HashMap;

public class ChatService {
    public void stopChat(String url, String chatToken) {
        String path = "chats" + "/" + url + "/stop";

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (chatToken != null) {
            headers.put("X-torvanor-iAGENT-chat-token", chatToken);
        } else {
            headers.put("X-torvanor-iAGENT-chat-token", "");
        }

        MailClient iChatProvider = MailClient.create(MailClient.MailProvider.ICHAT);
        iChatProvider.postText(path, "", headers, null);
    }
}
