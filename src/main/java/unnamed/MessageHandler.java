/*
 * Parses a raw answer string and posts each message it holds as a notification through PushStore.
 */
package unnamed;

import android.content.Context;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.ResponseMessage;

import java.lang.ref.WeakReference;

/**
 * Shows the messages that come with a registration answer.
 */
public final class MessageHandler {
    public static void processResponse(String response, Context context) {
        ResponseMessage parsed = ResponseCodes.parse(response, new WeakReference<>(context));
        // A null parse result ends the call without showing anything.
        if (parsed == null) {
            return;
        }
        for (Message message : parsed.getMessages()) {
            // Each message gets the application context rather than the given context.
            PushStore.showNotification(message, null, context.getApplicationContext());
        }
    }
}
