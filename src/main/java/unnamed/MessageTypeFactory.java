/*
 * Builds a socket message by messageType: absent or 0 yields PlayerUpdateMessage, 1 yields
 * LevelUpMessage, and any other value yields null.
 */
package unnamed;

import java.util.Hashtable;

public class MessageTypeFactory implements EventFactory {
    @Override
    public SocketMessage createMessage(Hashtable data) {
        HttpHeaders headers = new HttpHeaders(data);
        Integer messageType = headers.getInteger("messageType", null);
        if (messageType == null || messageType == 0) {
            return new PlayerUpdateMessage(data);
        } else if (messageType == 1) {
            return new LevelUpMessage(data);
        }
        return null;
    }
}
