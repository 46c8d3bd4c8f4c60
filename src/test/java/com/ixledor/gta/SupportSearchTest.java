/*
 * Tests cover the support features. They query the FAQ search suggestions through the content
 * provider URI the search box uses, check that the FAQ reloads in a new language after a locale
 * change, check how the help centre's list narrows as the user types, and follow a support chat
 * through the backend. SupportSdk.instance.searchContext being non-null marks the FAQ contexts as
 * loaded, and tests wait on it before searching. The static helpers read their results from the UI
 * and from the provider: suggestions from the provider, rows from a list or chat, and started for
 * the activity a tap launched. Each test runs the backend on the default port and stops it in
 * finally.
 */
package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.torvanor.iagent.activities.ChatActivity;
import com.torvanor.iagent.activities.SearchActivity;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SettingsController;
import unnamed.SupportSdk;

/**
 * The support SDK's FAQ search suggestions: the provider, queried through the ContentResolver as
 * the search box does, answers the FAQ contexts that the app's start loaded from iHELP, and a
 * locale change loads them in the new language. The settings' Help opens the help centre and their
 * Support chat the chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class SupportSearchTest {

    /**
     * The query goes in as the last path segment of the suggestion URI, and the name is read from
     * column 1 of each row. If no row matches, the list is empty, as for "refund".
     */
    static List<String> suggestions(String query) {
        List<String> names = new ArrayList<>();
        // Try-with-resources closes the cursor even when an assertion inside the loop fails.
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
            // Opens the app from its launcher intent and waits until the start has loaded the FAQ
            // contexts.
            DeepLinkTest.open(AppEntriesTest.launcher(), () -> SupportSdk.instance.searchContext != null);
            assertEquals(List.of("Payments", "Payment methods"), suggestions("pay"));
            assertEquals(List.of(), suggestions("refund"));

            // The user switches the device to German.
            Locale.setDefault(Locale.GERMAN);
            // "+de" adds the German qualifier to the current configuration, so resources resolve
            // in German alongside the default locale set above.
            RuntimeEnvironment.setQualifiers("+de");
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            // The receiver drops the contexts and has them loaded again.
            shadowOf(Looper.getMainLooper()).idle();
            // The receiver clears the contexts before reloading them; this loop waits up to 15000
            // ms for them to become non-null again.
            for (int ms = 0; ms < 15000 && SupportSdk.instance.searchContext == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals(List.of("Zahlungen", "Zahlungsarten"), suggestions("zahl"));
            // The English query now finds nothing, which shows the German contexts replaced the
            // English ones instead of being added to them.
            assertEquals(List.of(), suggestions("pay"));
        } finally {
            // Puts back the JVM-wide default locale changed above, so later code in the same JVM
            // sees the previous one.
            Locale.setDefault(before);
            backend.stop();
        }
    }

    @Test
    public void aSearchWhileTheFaqLoadsAgainFindsNothingYet() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            DeepLinkTest.open(AppEntriesTest.launcher(), () -> SupportSdk.instance.searchContext != null);
            // The device's language changes, and the user searches before the contexts are back.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            // Runs main-looper tasks one at a time and stops as soon as the contexts are cleared.
            // The reload is therefore still unfinished when the search below runs; a full idle
            // could let it complete.
            while (SupportSdk.instance.searchContext != null) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(List.of(), suggestions("pay"));
        } finally {
            backend.stop();
        }
    }

    /** The support screen the settings' tap started, shown as Android shows a started activity. */
    static <T extends Activity> T started(Class<T> screen) throws InterruptedException {
        // Waits for any started-activity intent. getNextStartedActivity below consumes it, and the
        // class check ensures the tap started the expected screen.
        AccountTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the captured intent, as Android would for a
        // started activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The conversation the chat shows. */
    static List<String> rows(ChatActivity chat) {
        List<String> rows = new ArrayList<>();
        // The chat's rows are the titles of its items, in their order.
        chat.chat.items.forEach(item -> rows.add(item.title));
        return rows;
    }

    /** The rows the screen's list shows. */
    static List<String> rows(Activity screen) {
        // Reads the first ListView in the window's view tree. Each adapter item becomes its
        // String.valueOf text, so the rows follow the list's current filtering.
        ListView list = findList(screen.getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Searches depth first in child order and returns the first ListView found, or null when the
     * tree holds none.
     */
    static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void theSettingsHelpOpensTheHelpCentreWhoseSearchNarrowsTheFaq() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            AccountTest.until(() -> SupportSdk.instance.searchContext != null);
            AccountTest.openAppSettings();
            // The user scrolls the tab to its end, where Help shows whole inside it.
            android.view.View button = StartRun.button(LobbyGameTest.activity, SettingsController.BUTTON_HELP);
            android.view.View list = button;
            // Walks up the button's parents until it reaches the ScrollView that holds the
            // settings tab.
            while (!(list instanceof android.widget.ScrollView)) {
                list = (android.view.View) list.getParent();
            }
            // Scrolls by the content's full height; ScrollView clamps scrollTo to its maximum, so
            // this lands at the end.
            list.scrollTo(0, ((android.view.ViewGroup) list).getChildAt(0).getHeight());
            android.graphics.Rect shown = new android.graphics.Rect();
            // A visible rect whose height equals the button's height means no part of the button
            // is clipped by the scroll view.
            assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
            AccountTest.tap(SettingsController.BUTTON_HELP);
            SearchActivity help = started(SearchActivity.class);
            // The list opens with the Help heading, followed by every FAQ context the start
            // loaded.
            assertEquals(List.of("Help", "Payments", "Payment methods", "Account and login", "Games"), rows(help));
            // Found whatever the letters' case; a search with no entry finds none.
            help.search.setText("Games");
            assertEquals(List.of("Games"), rows(help));
            help.search.setText("Refunds");
            assertEquals(List.of(), rows(help));
            help.search.setText("pay");
            assertEquals(List.of("Payments", "Payment methods"), rows(help));
            // Idles 100 ms before the screenshot so pending layout and drawing tasks run first.
            LobbyGameTest.idle(100);
            StartRun.screenshot(help, new File("target/help_centre.png"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theSupportChatSendsTheUsersMessageAndShowsTheAgentsAnswer() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            AccountTest.openAppSettings();
            AccountTest.tap(SettingsController.BUTTON_SUPPORT_CHAT);
            ChatActivity chat = started(ChatActivity.class);
            String waiting = "Please wait, an agent will be with you shortly.";
            // The waiting text is the chat's first row; the user's message is sent only once it is
            // shown.
            AccountTest.until(() -> rows(chat).contains(waiting));
            chat.message.setText("My coins are gone");
            chat.send.performClick();
            // Checks that the backend's chat map is not empty before reading chat "1", then waits
            // for that conversation to hold exactly the one sent message.
            AccountTest.until(() -> !backend.chats.isEmpty() && backend.chats.get("1").conversation.size() == 1);
            assertEquals("My coins are gone", backend.chats.get("1").conversation.get(0).getString("value"));
            // The backend posts an agent's reply into chat "1"; the chat then shows it after the
            // user's message.
            backend.answerChat("1", "Anna", "Let me look into it.");
            AccountTest.until(() -> rows(chat).contains("Let me look into it."));
            assertEquals(List.of(waiting, "My coins are gone", "Let me look into it."), rows(chat));
            StartRun.screenshot(chat, new File("target/support_chat.png"));
        } finally {
            backend.stop();
        }
    }
}
