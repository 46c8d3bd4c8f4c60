/*
 * Builds the event's WebViewEventData from the constructor's arguments: a Message made from the
 * given id, url, deeplink and inapp, plus the button, the open value, the inbox flag and the
 * payload.
 */
package ie.nordavex.extremepush.api.model.events;

import ie.nordavex.extremepush.api.model.Message;

/**
 * Posted when a button of a message's web view is clicked; its data is a WebViewEventData.
 */
public class WebViewActionButtonClickEvent {
    public final WebViewEventData data = new WebViewEventData();

    public WebViewActionButtonClickEvent(String id, String url, String deeplink, String inapp, String button,
                                         int open, boolean inboxMessage, String payload) {
        // Only these four message fields are set; title, text and the rest stay null, and data
        // stays empty.
        Message message = new Message();
        message.id = id;
        message.url = url;
        message.deeplink = deeplink;
        message.inapp = inapp;
        data.pm = message;
        data.button = button;
        data.open = open;
        data.inboxMessage = inboxMessage;
        data.payload = payload;
    }

    public Object getData() {
        return data;
    }
}
