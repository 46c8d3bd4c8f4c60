package unnamed;

import ie.nordavex.extremepush.api.model.Message;

/**
 * Message listener for receiving a message
 */
public interface MessageListener {
    /**
     * Callback for a message.
     *
     * @param message
     *      Extreme Push Message
     */
    void onMessage(Message message);
}
