package unnamed;

import android.content.Context;

import ie.nordavex.extremepush.api.model.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Told how the user responded to a message: its url, deeplink, inapp, action and type.
 */
public interface WebViewListener {
    void messageResponseReceived(Message message, HashMap<String, String> data, WeakReference<Context> contextRef);
}
