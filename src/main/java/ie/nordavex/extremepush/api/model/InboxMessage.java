package ie.nordavex.extremepush.api.model;

/**
 * Posted on the event bus with the inbox content the server sent.
 */
public class InboxMessage {
    public final String mInbox;

    public InboxMessage(String inbox) {
        this.mInbox = inbox;
    }
}
