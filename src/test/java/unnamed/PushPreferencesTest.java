/*
 * Records activities and settings through the PushPreferences statics in a Robolectric
 * application, then reads back the launch activity and the sender id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import ie.nordavex.extremepush.ui.OnclickPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The activity a notification tap opens: the configured one, else the last app activity resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushPreferencesTest {

    @Test
    public void launchActivityIsTheLastAppActivityUnlessOneIsConfigured() {
        Context context = RuntimeEnvironment.getApplication();
        PushPreferences.recordMainActivity(Robolectric.buildActivity(Activity.class).get());
        // OnclickPushActivity is recorded second but not kept, so the launch activity stays the
        // plain Activity recorded before it.
        PushPreferences.recordMainActivity(Robolectric.buildActivity(OnclickPushActivity.class).get());
        assertEquals(Activity.class.getName(), PushPreferences.getLaunchActivity(context));

        PushPreferences.setNotificationActivity("com.example.Configured", context);
        // A configured notification activity takes precedence over the recorded one.
        assertEquals("com.example.Configured", PushPreferences.getLaunchActivity(context));
    }

    @Test
    public void theBuildersSenderIdIsStoredAsTheSenderId() {
        Context context = RuntimeEnvironment.getApplication();
        // applySettings writes the builder's sender id into the preferences that getSenderId reads
        // below.
        new PushConnector.Builder("app1", "").setSenderId("1234").applySettings(context);
        assertEquals("1234", PushPreferences.getSenderId(context));
    }
}
