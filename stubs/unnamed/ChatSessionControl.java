package unnamed;

import java.util.HashMap;

/**
 * Stand-in for the support SDK's chat keep-alive and close calls (not in the tree, not served):
 * posts to iCHAT's chats/&lt;id&gt;/ping or /stop with the chat's token, no answer awaited.
 */
public class ChatSessionControl {
    public static void ping(String chatId, String chatToken) {
        post("chats/" + chatId + "/ping", chatToken);
    }

    /** The same call as ChatService.stopChat. */
    public static void close(String chatId, String chatToken) {
        new ChatService().stopChat(chatId, chatToken);
    }

    static void post(String path, String chatToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("X-torvanor-iAGENT-chat-token", chatToken != null ? chatToken : "");
        MailClient.create(MailClient.MailProvider.ICHAT).postText(path, "", headers, null);
    }
}
