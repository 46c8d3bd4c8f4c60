package com.torvanor.iagent.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.ContextNode;
import unnamed.SupportSdk;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportSdkEntriesTest {

    @Test
    public void aLocaleChangeReloadsTheTextsOfTheNewLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        SupportSdk.instance.initWithJson(app, new JSONObject("{\"localization\":[{\"key\":\"ERROR.API\",\"translation\":"
                + "[{\"language\":\"en\",\"value\":\"Error\"},{\"language\":\"de\",\"value\":\"Fehler\"}]}]}"), SupportSdk.instance.listener);
        assertEquals("Error", SupportSdk.instance.connection.localization.translate("ERROR.API"));

        Locale.setDefault(Locale.GERMAN);
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Fehler", SupportSdk.instance.connection.localization.translate("ERROR.API"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void theProviderAnswersTheNodesWhoseNameHoldsTheQuery() {
        ContextNode root = node("faq", "FAQ", node("pay", "Payments", node("pay-methods", "Payment methods")), node("acc", "Account"));
        SupportSdk.instance.searchContext = root;
        Robolectric.buildContentProvider(SearchSuggestion.class).create("com.ixledor.gta.SearchSuggestion");
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.ixledor.gta.SearchSuggestion/search_suggest_query/pay"), null, null, null, null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Payments", c.getString(1));
        c.moveToNext();
        assertEquals("pay-methods", c.getString(2));
    }

    private static ContextNode node(String id, String name, ContextNode... children) {
        ContextNode n = new ContextNode();
        n.defaultName = id;
        n.localizedName = name;
        n.children = new ArrayList<>(java.util.Arrays.asList(children));
        return n;
    }
}
