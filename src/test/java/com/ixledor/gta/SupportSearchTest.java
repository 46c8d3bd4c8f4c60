package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SupportSdk;

/**
 * The support SDK's FAQ search suggestions: the provider, queried through the ContentResolver as
 * the search box does, answers the FAQ contexts that the app's start loaded from iHELP, and a
 * locale change loads them in the new language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class SupportSearchTest {

    static List<String> suggestions(String query) {
        List<String> names = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.ixledor.gta.SearchSuggestion/search_suggest_query/" + query), null, null, null, null)) {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
        }
        return names;
    }

    @Test
    public void theFaqSuggestionsAnswerInTheDevicesLanguage() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        Locale before = Locale.getDefault();
        try {
            DeepLinkTest.open(AppEntriesTest.launcher(), () -> SupportSdk.instance.searchContext != null);
            assertEquals(List.of("Payments", "Payment methods"), suggestions("pay"));
            assertEquals(List.of(), suggestions("refund"));

            // The user switches the device to German.
            Locale.setDefault(Locale.GERMAN);
            RuntimeEnvironment.setQualifiers("+de");
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            // The receiver drops the contexts and has them loaded again.
            shadowOf(Looper.getMainLooper()).idle();
            for (int ms = 0; ms < 15000 && SupportSdk.instance.searchContext == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals(List.of("Zahlungen", "Zahlungsarten"), suggestions("zahl"));
            assertEquals(List.of(), suggestions("pay"));
        } finally {
            Locale.setDefault(before);
            backend.stop();
        }
    }
}
