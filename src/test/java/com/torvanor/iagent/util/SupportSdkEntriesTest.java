/*
 * Initialises the support SDK from localization JSON that holds an English and a German value for
 * one key. With English as the default locale, the key translates to the English value. The test
 * then sets German as the default locale, broadcasts ACTION_LOCALE_CHANGED and drains the main
 * looper so the receiver runs, after which the same key must give the German value. The JVM's
 * default locale is put back in the finally block.
 */
package com.torvanor.iagent.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.SupportSdk;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportSdkEntriesTest {

    @Test
    public void aLocaleChangeReloadsTheTextsOfTheNewLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The default locale is JVM-wide, so it is saved here; otherwise later tests in the same
        // run would see German.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        // The instance's current listener is passed back in, so initialisation keeps it.
        SupportSdk.instance.initWithJson(app, new JSONObject("{\"localization\":[{\"key\":\"ERROR.API\",\"translation\":"
                + "[{\"language\":\"en\",\"value\":\"Error\"},{\"language\":\"de\",\"value\":\"Fehler\"}]}]}"), SupportSdk.instance.listener);
        assertEquals("Error", SupportSdk.instance.connection.localization.translate("ERROR.API"));

        Locale.setDefault(Locale.GERMAN);
        try {
            // The broadcast is delivered on the main looper, so it takes effect only after the
            // idle that follows.
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Fehler", SupportSdk.instance.connection.localization.translate("ERROR.API"));
        } finally {
            // Restored even when the assertion fails.
            Locale.setDefault(before);
        }
    }
}
