/*
 * Saves push settings for app id "app1" and records a plain Activity as the main activity.
 * Messages are then driven through the FCM service and the notification click service, following
 * each started activity to the one that finally opens. The tests cover five cases: a plain tap; a
 * notifyintent outside the allowed list in the "gcmlib_pref" preferences, which falls back to the
 * default activity; the same fallback for a foreground button; an in-app URL that is kept exactly
 * as received; and a button URL that is decoded twice.
 */
package ie.nordavex.extremepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.google.XPFirebaseMessagingService;
import ie.nordavex.extremepush.ui.InboxActivity;
import ie.nordavex.extremepush.ui.LocationDialogActivity;
import ie.nordavex.extremepush.ui.OnclickPushActivity;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PushConnector;
import unnamed.PushPreferences;

/** A push message arrives, shows as a notification, and its tap opens the activity its rules pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {
    /**
     * The application set in setUp; every test reads its preferences and started activities.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app id matches the "app1" in the remote message's sender below.
        new PushConnector.Builder("app1", "").saveSettings(app);
        // The activity that a tap without a notifyintent ends in, as the first test checks.
        PushPreferences.recordMainActivity(Robolectric.buildActivity(Activity.class).get());
    }

    /** Delivers a message through the FCM service, taps its notification, returns the activity opened. */
    Intent deliverAndTap(String messageJson) {
        // The message is wrapped as {"messages":[...]} and carried under the data map's "payload"
        // key.
        RemoteMessage remote = new RemoteMessage.Builder("app1@fcm.googleapis.com")
                .setData(Collections.singletonMap("payload", "{\"messages\":[" + messageJson + "]}")).build();
        Robolectric.buildService(XPFirebaseMessagingService.class).create().get().onMessageReceived(remote);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under 12345, the same number as the delivered message's id. It must have been
        // posted and titled "Bonus".
        Notification shown = shadowOf(manager).getNotification(12345);
        assertNotNull(shown);
        assertEquals("Bonus", shadowOf(shown).getContentTitle().toString());
        // The intent that the notification's PendingIntent holds, which is what a tap sends to the
        // click handler service.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationOnClickHandlerService.class, tap).create().startCommand(0, 1);

        // The click service starts OnclickPushActivity. Creating that activity starts the target,
        // so the target is read from the shadow of that activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OnclickPushActivity.class.getName(), opened.getComponent().getClassName());
        OnclickPushActivity onclick = Robolectric.buildActivity(OnclickPushActivity.class, opened).create().get();
        return shadowOf(onclick).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheAppsActivityWithTheMessage() {
        Intent target = deliverAndTap("{\"id\":\"12345\",\"title\":\"Bonus\",\"text\":\"Spin now\"}");
        assertEquals(Activity.class.getName(), target.getComponent().getClassName());
        // The target carries the parsed message, including its id, under this extra key.
        assertEquals("12345", ((Message) target.getParcelableExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message")).id);
    }

    @Test
    public void notifyIntentOutsideTheAllowedListOpensTheDefaultActivity() {
        // Only the plain Activity is allowed and InboxActivity is the default, so the requested
        // LocationDialogActivity gives way to InboxActivity.
        app.getSharedPreferences("gcmlib_pref", 0).edit()
                .putStringSet("shared_notification_whitelist", new HashSet<>(Collections.singleton(Activity.class.getName())))
                .putString("shared_notification_default_activity", InboxActivity.class.getName()).commit();
        Intent target = deliverAndTap("{\"id\":\"12345\",\"title\":\"Bonus\",\"text\":\"Spin\",\"data\":{\"notifyintent\":\""
                + LocationDialogActivity.class.getName() + "\"}}");
        assertEquals(InboxActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void foregroundButtonsNotifyIntentOutsideTheAllowedListOpensTheDefaultActivity() throws Exception {
        app.getSharedPreferences("gcmlib_pref", 0).edit()
                .putStringSet("shared_notification_whitelist", new HashSet<>(Collections.singleton(Activity.class.getName())))
                .putString("shared_notification_default_activity", InboxActivity.class.getName()).commit();
        // Nothing listens on port 1, so the server call fails without any network.
        PushPreferences.setServerUrl("http://localhost:1", app); // the button's hit finds no server
        // The tap intent is built by hand: the message, plus "b1", the id of its foreground
        // button, as the clicked extra.
        Intent tap = new Intent(app, NotificationOnClickHandlerService.class)
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", Message.fromJson(new JSONObject(
                        "{\"id\":\"12345\",\"data\":{\"notifyintent\":\"" + LocationDialogActivity.class.getName()
                                + "\"},\"actions\":[{\"id\":\"b1\",\"mode\":\"foreground\"}]}")))
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked", "b1");
        Robolectric.buildService(NotificationOnClickHandlerService.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        // In this case the started activity does not start the target itself; the target travels
        // in its "mIntent" extra.
        Intent target = opened.getParcelableExtra("mIntent");
        assertEquals(InboxActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void inboxInAppWithoutAUrlIsShownAsItCame() {
        PushPreferences.setServerUrl("http://localhost:1", app); // the click's hit finds no server
        PushConnector connector = PushConnector.instance;
        // The in-app URL contains %20; after onResume the last pending entry must still hold it
        // undecoded.
        connector.handleMockResult(new Intent().putExtra("id", "7").putExtra("inapp", "https://example.com/offer?a=b%20c"));
        connector.onResume(Robolectric.buildActivity(Activity.class).get());
        assertEquals("https://example.com/offer?a=b%20c", connector.sessionManager.pending.getLast().inapp);
    }

    @Test
    public void urlButtonOpensItsTwiceEncodedUrl() throws Exception {
        PushPreferences.setServerUrl("http://localhost:1", app); // the button's hit finds no server
        Intent tap = new Intent(app, NotificationOnClickHandlerService.class)
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message", Message.fromJson(new JSONObject(
                        "{\"id\":\"12345\",\"actions\":[{\"id\":\"b1\",\"url\":\"https%253A%252F%252Fexample.com%252Fshop\"}]}")))
                .putExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked", "b1");
        Robolectric.buildService(NotificationOnClickHandlerService.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The button opens its URL through a plain ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/shop", opened.getDataString());
    }
}
