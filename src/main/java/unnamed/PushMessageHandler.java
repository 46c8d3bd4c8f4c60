/*
 * Handles a successful response by logging the body, parsing it with ResponseCodes.parse and
 * routing each message it holds, stopping early if parsing yields null or the Context has been
 * collected. A message flagged inapp_native "1" goes straight to PushConnector.instance; an in-app
 * message with empty text and title is queued and broadcast locally; anything else is reported as
 * "present" and then broadcast for immediate processing or shown as a notification, as
 * PushPreferences decide.
 */
package unnamed;

import cz.msebera.android.httpclient.Header;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.ResponseMessage;

import java.lang.ref.WeakReference;

public final class PushMessageHandler extends LoggingResponseHandler {
  private static final String TAG = "g95";
  /**
   * Weak, so the handler does not keep the Context from being collected; each use has to cope with
   * get() returning null.
   */
  public WeakReference<Context> contextRef;

  public PushMessageHandler(Context context, String serverHost, String token) {
    super(serverHost, token);
    this.contextRef = new WeakReference<>(context);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String content) {
    PushLog.log(TAG, "Received message:" + content);
    ResponseMessage response = ResponseCodes.parse(content, this.contextRef);
    if (response == null) {
      return;
    }

    Context context = this.contextRef.get();
    if (context == null) {
      return;
    }

    for (Message pushMessage : response.getMessages()) {
      // Checked first, so a native in-app message is never queued, broadcast or shown, even when
      // it also has an in-app payload.
      if (pushMessage.data.containsKey("inapp_native") && pushMessage.data.get("inapp_native")
          .equals("1")) {
        PushConnector.instance.notifyMessage(pushMessage);
        continue;
      }

      if (pushMessage.inapp != null && TextUtils.isEmpty(pushMessage.text) && TextUtils.isEmpty(
          pushMessage.title)) {
        Intent intent = new Intent("ie.nordavex.extremepush.action_message").putExtra(
            "ie.nordavex.extremepush.GCMIntenService.extras_push_message", pushMessage)
            .putExtra("inapp_message_broadcast", true);
        // Queued before broadcasting, so the intent is kept even when no receiver is registered
        // for the local broadcast.
        PushConnector.messageQueue.add(intent);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        PushLog.log(TAG, "Local broadcast sent: in-app intent with action_message");
      } else {
        PushConnector.instance.notifyMessageResponse("push", pushMessage,
            "present", null);

        // Is the app visible and are foreground notifications disabled
        if (PushPreferences.getActivityState(context) && !PushPreferences.getShowForegroundNotifications(
            context)) {
          // App is in foreground and it is allowed not to generate a notification.
          // Only send broadcast to allow the app to react to the message.
          if (PushPreferences.getActivityState(context) && PushPreferences.getImmediatePushProcessing(
              context)) {
            // Reached only with immediate processing on; with it off, a visible app with
            // foreground notifications disabled gets no broadcast and no notification, just the
            // earlier "present" report.
            Intent intent = new Intent("ie.nordavex.extremepush.action_message").putExtra(
                "ie.nordavex.extremepush.GCMIntenService.extras_push_message", pushMessage)
                .putExtra("ie.nordavex.extremepush.extras_immediate_processing", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            PushLog.log(TAG, "Local broadcast sent: notification intent with action_message");
          }
        } else {
          // Show the notification to the user
          PushStore.showNotification(pushMessage, null,
              this.contextRef.get().getApplicationContext());
          PushLog.log(TAG, "Local broadcast not sent. Notification generated");
        }
      }
    }
  }
}
