package ie.nordavex.extremepush.api.model;

import java.util.ArrayList;

/**
 * The messages of a push server answer.
 */
public class ResponseMessage {
    public final ArrayList<Message> messages;

    public ResponseMessage(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
