/*
 * Sends "typing started" and "typing stopped" notices for a chat as empty POST requests through a
 * MailClient created for the ICHAT provider. Both methods build the same JSON headers and differ
 * only in the last segment of the path. Any value returned by postText is ignored.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ChatTypingNotifier {

    public static void sendTypingStart(String iChatChatId, String chatToken) {
        final String path = "chats/" + iChatChatId + "/typing/start";

        final Map<String, String> headers = new HashMap<>(0);
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // A null token is sent as an empty header value rather than leaving the header out, so the
        // chat-token header is present on every request.
        if (chatToken != null) {
            headers.put("X-torvanor-iAGENT-chat-token", chatToken);
        } else {
            headers.put("X-torvanor-iAGENT-chat-token", "");
        }
        // A new client is created on each call, and the request body is an empty string.
        MailClient.create(MailClient.MailProvider.ICHAT).postText(path, "", headers, null);
    }

    public static void sendTypingStop(String iChatChatId, String chatToken) {
        final String path = "chats/" + iChatChatId + "/typing/stop";

        final Map<String, String> headers = new HashMap<>(0);
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        if (chatToken != null) {
            headers.put("X-torvanor-iAGENT-chat-token", chatToken);
        } else {
            headers.put("X-torvanor-iAGENT-chat-token", "");
        }
        MailClient.create(MailClient.MailProvider.ICHAT).postText(path, "", headers, null);
    }

}
