package ie.nordavex.extremepush.google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cz.msebera.android.httpclient.Header;

import unnamed.ConnectionManager;
import unnamed.PushMessageHandler;
import unnamed.PushPreferences;

/**
 * Receives the push server's FCM messages: the "payload" data holds the server's answer with its
 * messages, handled as PushMessageHandler handles one. A new token is stored and sent.
 */
public class XPFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String payload = message.getData().get("payload");
        if (payload != null) {
            new PushMessageHandler(getApplicationContext(), PushPreferences.getServerUrl(this),
                    PushPreferences.getRegistrationId(this)).onSuccess(200, new Header[0], payload);
        }
    }

    @Override
    public void onNewToken(String token) {
        PushPreferences.setRegistrationId(token, this);
        ConnectionManager.getInstance().queueUpdate(this);
    }
}
