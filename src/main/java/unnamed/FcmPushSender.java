/*
 * Sends a data map as an upstream Firebase Cloud Messaging message from an AsyncTask, logging the
 * data before sending and a status string afterwards. The background task reads the context
 * through the weak reference field when it runs.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import ie.nordavex.extremepush.google.XPFirebaseMessagingService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends an upstream FCM message carrying the given data.
 */
public class FcmPushSender {

	private static final String TAG = XPFirebaseMessagingService.class.getSimpleName();
	public static AtomicInteger messageCounter = new AtomicInteger();

	public WeakReference<Context> contextRef;

	public void sendFcmMessage(Context applicationContext, final Map data) {

		this.contextRef = new WeakReference<>(applicationContext);
		new AsyncTask<Void, Void, String>() {

			@Override
			public String doInBackground(Void... params) {
				String msg = "";
				PushLog.log(TAG, data.toString());
				// The id joins the server device id, the current milliseconds and a process-wide
				// counter, for example abc-5000-3, so two sends within the same millisecond still
				// differ.
				String id = PushPreferences.getServerDeviceId(contextRef.get()) + "-" + System.currentTimeMillis() + "-" + messageCounter.incrementAndGet();
				// Upstream messages are addressed to the sender id at the FCM domain.
				String to = PushPreferences.getSenderId(contextRef.get()) + "@fcm.googleapis.com";


				RemoteMessage.Builder builder = new RemoteMessage.Builder(to);
				builder.setMessageId(id);
				builder.setData(data);
				// Time to live, in seconds: ten minutes.
				builder.setTtl(600);
				RemoteMessage message = builder.build();

				FirebaseMessaging.getInstance().send(message);
				msg = "Sent message";


				return msg;
			}

			@Override
			public void onPostExecute(String msg) {
				PushLog.log(TAG, msg);
			}
		}.execute(null, null, null);
	}
}
