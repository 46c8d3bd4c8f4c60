package unnamed;

import android.content.Context;

import ie.nordavex.extremepush.api.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Receives lists of messages.
 */
public interface MessageListener2 {

    /**
     * Called with the received messages.
     * @param messages The collection of messages received.
     * @param contextRef A weak reference to the context.
     */
    void onMessagesReceived(ArrayList<Message> messages, WeakReference<Context> contextRef);
}
