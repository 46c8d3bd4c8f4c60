package ie.nordavex.extremepush.api.model.events;

import ie.nordavex.extremepush.api.model.Message;

/**
 * A button clicked in a message's web view: the message, the button, whether it opens the app,
 * and whether it came from the inbox.
 */
public class WebViewEventData {
    public Message pm;
    public String button;
    public Integer open;
    public boolean inboxMessage;
    public String payload;
}
